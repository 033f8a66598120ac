package app.shared.main.module.net.manager;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.BindDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 绑定设备
 */
public class BindDeviceTask extends TypedRequest<BindDeviceReq> {
    private Callback callback;

    public BindDeviceTask(HttpConfig httpConfig) {
        super(httpConfig, MyDeviceRes.class);
    }

    @Override
    protected BindDeviceReq newReq() {
        BindDeviceReq req = new BindDeviceReq();
        req.service = "smarthos.device.bind";
        return req;
    }

    public BindDeviceReq getReq() {
        return req;
    }

    public void setOnResultListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onReply(Object res) {
        if (callback != null) callback.onSuccess(res);
    }

    @Override
    protected void onFail(String msg) {
        if (callback != null) callback.onFailure(msg);
    }

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }
}
