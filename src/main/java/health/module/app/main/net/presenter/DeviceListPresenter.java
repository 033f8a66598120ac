/*
 * Requests the user's devices through TypedRequest: newReq builds a MyDeviceReq set to the
 * bound-device service, setAllDeviceList retargets that same request to the full device list, and
 * the MyDeviceRes reply or error text goes to DeviceListCallback if one is set.
 */
package health.module.app.main.net.presenter;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 我的设备（已绑定的）；setAllDeviceList 后改查全部可绑定设备（带 bindFlag）
 */
public class DeviceListPresenter extends TypedRequest<MyDeviceReq> {
    private DeviceListCallback callback;

    public DeviceListPresenter(HttpConfig httpConfig) {
        super(httpConfig, MyDeviceRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = new MyDeviceReq();
        req.service = "smarthos.device.user.list";
        return req;
    }

    public MyDeviceReq getRequest() {
        return req;
    }

    public void setAllDeviceList() {
        // No method here switches back, so after this call the object keeps asking for the full
        // list.
        req.service = "smarthos.device.list";
    }

    public void setCallback(DeviceListCallback callback) {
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

    public interface DeviceListCallback {
        void onSuccess(Object res);

        void onError(String error);
    }
}
