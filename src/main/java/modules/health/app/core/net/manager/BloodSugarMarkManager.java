/*
 * Sends the glucose-mark service request and passes the reply, typed as BloodSugarMarkRes, or the
 * failure message to the listener set on it.
 */
package modules.health.app.core.net.manager;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.BloodSugarMarkReq;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarMarkRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 给血糖读数打标记（glucoseId、stdCode）
 */
public class BloodSugarMarkManager extends TypedRequest<BloodSugarMarkReq> {
    /**
     * Null until set; replies and failures are then dropped.
     */
    private OnResultListener listener;

    public BloodSugarMarkManager(HttpConfig httpConfig) {
        super(httpConfig, BloodSugarMarkRes.class);
    }

    @Override
    protected BloodSugarMarkReq newReq() {
        BloodSugarMarkReq req = new BloodSugarMarkReq();
        // The service name selects the server operation; nothing else is filled here.
        req.service = "smarthos.device.glucose.mark";
        return req;
    }

    /**
     * Returns the live request object, so fields set on it go out with the request.
     */
    public BloodSugarMarkReq getReq() {
        return req;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReply(Object res) {
        if (listener != null) listener.onSuccess(res);
    }

    @Override
    protected void onFail(String msg) {
        if (listener != null) listener.onFailed(msg);
    }

    public interface OnResultListener {
        void onSuccess(Object obj);

        void onFailed(String message);
    }
}
