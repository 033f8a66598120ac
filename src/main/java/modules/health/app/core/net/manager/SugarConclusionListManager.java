/*
 * Fetches the list of glucose mark types with a bare MBaseReq that carries only the service name,
 * and forwards the reply or the failure message to its listener.
 */
package modules.health.app.core.net.manager;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarMarkRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.req.MBaseReq;

/**
 * 血糖标记类型（空腹、餐后…）
 */
public class SugarConclusionListManager extends TypedRequest<MBaseReq> {
    /**
     * Null until set; results are then discarded.
     */
    private OnResultListener listener;

    public SugarConclusionListManager(HttpConfig httpConfig) {
        super(httpConfig, BloodSugarMarkRes.class);
    }

    @Override
    protected MBaseReq newReq() {
        MBaseReq req = new MBaseReq();
        // The service name alone tells the server which list to return.
        req.service = "smarthos.device.glucose.conclusion.list";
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
