/*
 * Loads the star-earning task list by sending an AnswerQuesReq with service
 * smarthos.star.task.list. The reply is parsed as GetTaskRes and forwarded to an
 * AnswerQuesCallback.
 */
package app.module.core.net.manager;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetTaskRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 积星任务列表
 */
public class AnswerQuesRequest extends StarBaseRequest<AnswerQuesReq, AnswerQuesRequest.AnswerQuesCallback> {

    public interface AnswerQuesCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public AnswerQuesRequest(Object owner) {
        super(new AnswerQuesReq(), "smarthos.star.task.list", GetTaskRes.class);
    }

    @Override
    protected void onSuccess(AnswerQuesCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(AnswerQuesCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
