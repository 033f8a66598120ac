/*
 * Sends a device unbind through TypedRequest: newReq creates a MyDeviceReq under the unbind
 * service, the caller fills deviceId and imei through getRequest, and the reply or error text goes
 * to DeviceUnbindCallback if set.
 */
package health.module.app.main.net.presenter;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 解绑设备（deviceId、imei）
 */
public class DeviceUnbindPresenter extends TypedRequest<MyDeviceReq> {
    private static final String SERVICE = "smarthos.device.unbind";
    private DeviceUnbindCallback callback;

    public DeviceUnbindPresenter(HttpConfig httpConfig) {
        super(httpConfig, MyDeviceRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = new MyDeviceReq();
        req.service = SERVICE;
        return req;
    }

    public MyDeviceReq getRequest() {
        return req;
    }

    /**
     * 已绑定的设备：发解绑
     */
    public void reset() {
        // Puts service back to the unbind constant, undoing any change a caller made through
        // getRequest before the next send.
        req.service = SERVICE;
    }

    public void setCallback(DeviceUnbindCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onReply(Object res) {
        if (callback != null) callback.onSuccess(res);
    }

    @Override
    protected void onFail(String msg) {
        if (callback != null) callback.onError(msg);
    }

    public interface DeviceUnbindCallback {
        void onSuccess(Object res);

        void onError(String error);
    }
}
