/*
 * Reuses the submit request and its callbacks, and only switches the service name after the parent
 * constructor has run.
 */
package module.city.app.net.api.answer;

/**
 * 答题：中途退出；请求和回调同提交答案，只是 service 不同
 */
public class AbandonQuesRequest extends AnswerSubmitRequest {

    public AbandonQuesRequest(Object owner) {
        super(owner);
        getReq().setService("smarthos.star.ques.abandon");
    }
}
