package app.health.care.main.net.manager;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 血糖记录（按 periodType 分组）
 */
public class BloodSugarRequest extends TypedRequest<BloodPressureReq> {
    private Callback callback;

    public BloodSugarRequest(HttpConfig httpConfig) {
        super(httpConfig, BloodSugarRes.class);
    }

    @Override
    protected BloodPressureReq newReq() {
        BloodPressureReq req = new BloodPressureReq();
        req.service = "smarthos.device.glucose.list";
        return req;
    }

    public BloodPressureReq getReq() {
        return req;
    }

    public void setOnResultBack(Callback callback) {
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
        void onSuccess(Object object);

        void onFailure(String error);
    }
}
