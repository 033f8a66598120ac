/*
 * Wraps one backend call whose reply is parsed as GetAdviceListRes. The constructor fixes an empty
 * FocusDocReq and the service name, and the two overrides pass whatever the base request hands
 * them straight to the caller's callback.
 */
package star.city.app.net.task.advice;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.GetAdviceListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 我的反馈历史
 */
public class GetAdviceListTask extends StarBaseRequest<FocusDocReq, GetAdviceListTask.GetAdviceListCallback> {

    /**
     * Caller-supplied receiver: onSuccess gets the parsed reply object unchanged, and onFailed
     * gets the message string.
     */
    public interface GetAdviceListCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public GetAdviceListTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.advice.list", GetAdviceListRes.class);
    }

    @Override
    protected void onSuccess(GetAdviceListCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(GetAdviceListCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
