package health.patient.app.main.net.manager.authorize;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import modulebase.net.res.authorize.SearchPersonRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 把自己一类设备的数据授权给某人看
 */
public class GrantDeviceTask extends TypedRequest<SubmitApplicationReq> {
    private Callback callback;

    public GrantDeviceTask(HttpConfig httpConfig) {
        super(httpConfig, SearchPersonRes.class);
    }

    @Override
    protected SubmitApplicationReq newReq() {
        SubmitApplicationReq req = new SubmitApplicationReq();
        req.service = "smarthos.device.grant.save";
        return req;
    }

    public SubmitApplicationReq getReq() {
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
