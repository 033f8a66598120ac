/*
 * Loads every interest subject by default. Calling prepareSubmit before sending switches the same
 * request to the save service, so one instance can serve either the list or the save. Results are
 * forwarded to a SubjectCallback.
 */
package star.city.app.net.task;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetSubjectRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 兴趣标签：取全部（prepareSubmit 后为保存所选）
 */
public class SubjectTask extends StarBaseRequest<AnswerQuesReq, SubjectTask.SubjectCallback> {

    public interface SubjectCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public SubjectTask(Object owner) {
        super(new AnswerQuesReq(), "smarthos.star.subject.list", GetSubjectRes.class);
    }

    /**
     * 改为保存所选的兴趣（subjectIdList 在请求体里）
     */
    public void prepareSubmit() {
        // Changes the service on the shared request object, so every later send by this instance
        // also goes to the save service.
        getReq().setService("smarthos.star.subject.save");
    }

    @Override
    protected void onSuccess(SubjectCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SubjectCallback callback, String msg) {
        callback.onError(msg);
    }
}
