/*
 * Loads the special quiz list through StarBaseRequest, using an AnswerQuesReq body, the
 * special-list service and GetSpecialQuesRes as the reply type. Results and errors go to a
 * SpecialCallback unchanged.
 */
package shared.app.base.net.api.question;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetSpecialQuesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 专项答题列表
 */
public class SpecialLoader extends StarBaseRequest<AnswerQuesReq, SpecialLoader.SpecialCallback> {

    public interface SpecialCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public SpecialLoader(Object owner) {
        // Shares the AnswerQuesReq body type with RecordLoader; only the service name and reply
        // class differ.
        super(new AnswerQuesReq(), "smarthos.star.special.list", GetSpecialQuesRes.class);
    }

    @Override
    protected void onSuccess(SpecialCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SpecialCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
