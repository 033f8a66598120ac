/*
 * Starts on the current-question service. setTopicId and setDefault switch it to the next-question
 * service, while setCurrentTopicId only changes specialId. Nothing switches the service back, so
 * once either switch has run, every later send on the same instance asks for the next question.
 */
package module.city.app.net.api.answer;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 答题：取当前题（setTopicId / setDefault 后为下一题）
 */
public class QuesFetchRequest extends StarBaseRequest<AnswerQuesReq, QuesFetchRequest.Callback> {

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public QuesFetchRequest(Object owner) {
        super(new AnswerQuesReq(), "smarthos.star.ques.current", StartQuesRes.class);
    }

    /**
     * 专项答题的下一题
     */
    public void setTopicId(String topicId) {
        getReq().specialId = topicId;
        // Example: after setTopicId with some topic id, the next send asks for that topic's next
        // question.
        getReq().setService("smarthos.star.ques.next");
    }

    /**
     * 专项答题的当前题
     */
    public void setCurrentTopicId(String topicId) {
        // Leaves the service unchanged, so this asks for the current question only if no switch
        // has happened on this instance.
        getReq().specialId = topicId;
    }

    /**
     * 普通答题（不带专项 id）
     */
    public void setDefault() {
        getReq().specialId = null;
        getReq().setService("smarthos.star.ques.next");
    }

    @Override
    protected void onSuccess(Callback callback, Object data) {
        // The result is forwarded unchanged, and callback must be non-null.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(Callback callback, String msg) {
        callback.onFailure(msg);
    }
}
