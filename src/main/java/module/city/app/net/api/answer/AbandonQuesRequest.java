package module.city.app.net.api.answer;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 答题：中途退出
 */
public class AbandonQuesRequest extends StarBaseRequest<AnswerQuesReq, AbandonQuesRequest.Callback> {

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public AbandonQuesRequest(Object owner) {
        super(new AnswerQuesReq(), "smarthos.star.ques.abandon", StartQuesRes.class);
    }

    /**
     * 专项答题：带上专项 id
     */
    public void setTopicId(String topicId) {
        getReq().specialId = topicId;
    }

    /**
     * 专项答题的当前题
     */
    public void setCurrentTopicId(String topicId) {
        getReq().specialId = topicId;
    }

    /**
     * 普通答题（不带专项 id）
     */
    public void setDefault() {
        getReq().specialId = null;
    }

    @Override
    protected void onSuccess(Callback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(Callback callback, String msg) {
        callback.onFailure(msg);
    }
}
