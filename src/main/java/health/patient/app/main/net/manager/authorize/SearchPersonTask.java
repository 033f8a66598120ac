package health.patient.app.main.net.manager.authorize;

import com.elvitec.pat.mhealthcare.net.manager.HealthRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import modulebase.net.res.authorize.SearchPersonRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 按手机号查患者和可授权给他的设备类型
 */
public class SearchPersonTask extends HealthRequest<MyDeviceReq> {
    private Callback callback;

    public SearchPersonTask(HttpConfig httpConfig) {
        super(httpConfig, SearchPersonRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = new MyDeviceReq();
        req.service = "smarthos.device.grant.search.pat";
        return req;
    }

    public MyDeviceReq getReq() {
        return req;
    }

    public void setCallback(Callback callback) {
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
        void onSuccess(Object response);

        void onFailure(String e);
    }
}
