/*
 * Wraps one backend call for the rules service. It sends an empty GetLabelReq, parses the reply as
 * StartRulesRes, and forwards success data or the failure message to the caller's callback.
 */
package starcity.module.app.net.manager;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.StartRulesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 积星规则页面地址
 */
public class StartRulesRequest extends StarBaseRequest<GetLabelReq, StartRulesRequest.StartRulesCallback> {

    public interface StartRulesCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    /**
     * The request object is created fresh here; callers fill its fields before sending if any are
     * needed.
     */
    public StartRulesRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.rules", StartRulesRes.class);
    }

    @Override
    protected void onSuccess(StartRulesCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(StartRulesCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
