/*
 * Wraps one backend save call. The constructor fixes an empty SaveAdviceReq, the service name and
 * GetAdviceLabelsRes as the class the reply is parsed into, and both overrides forward results to
 * the caller's callback unchanged.
 */
package star.city.app.net.task.advice;

import com.galratec.mstarcity.net.req.SaveAdviceReq;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 提交反馈（可带图片）
 */
public class SaveAdviceTask extends StarBaseRequest<SaveAdviceReq, SaveAdviceTask.SaveAdviceCallback> {

    /**
     * The data passed to onSuccess is whatever object the base request parsed; callers cast it
     * themselves.
     */
    public interface SaveAdviceCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public SaveAdviceTask(Object owner) {
        super(new SaveAdviceReq(), "smarthos.star.advice.save", GetAdviceLabelsRes.class);
    }

    @Override
    protected void onSuccess(SaveAdviceCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SaveAdviceCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
