/*
 * Fetches the health points by reusing MyDeviceReq as the request body under the integral service
 * name; the reply parses as GetHealthIntegralRes and reaches HealthIntegralCallback.
 */
package health.module.app.main.net.presenter;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.GetHealthIntegralRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 当前用户的健康积分
 */
public class HealthIntegralPresenter extends TypedRequest<MyDeviceReq> {
    /**
     * Optional; replies and failures that arrive while it is null are dropped.
     */
    private HealthIntegralCallback callback;

    public HealthIntegralPresenter(HttpConfig httpConfig) {
        super(httpConfig, GetHealthIntegralRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = new MyDeviceReq();
        req.service = "smarthos.integral.pat.healthcare";
        return req;
    }

    public void setCallback(HealthIntegralCallback callback) {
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

    public interface HealthIntegralCallback {
        void onSuccess(Object res);

        void onError(String error);
    }
}
