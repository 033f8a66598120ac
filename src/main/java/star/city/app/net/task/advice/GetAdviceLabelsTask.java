/*
 * Loads the feedback problem and business labels through StarBaseRequest, using a GetLabelReq
 * body, the advice-labels service and GetAdviceLabelsRes as the reply type. Results are forwarded
 * to a GetAdviceLabelsCallback.
 */
package star.city.app.net.task.advice;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 反馈的问题类型和业务类型
 */
public class GetAdviceLabelsTask extends StarBaseRequest<GetLabelReq, GetAdviceLabelsTask.GetAdviceLabelsCallback> {

    public interface GetAdviceLabelsCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public GetAdviceLabelsTask(Object owner) {
        super(new GetLabelReq(), "smarthos.star.advice.labels", GetAdviceLabelsRes.class);
    }

    @Override
    protected void onSuccess(GetAdviceLabelsCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(GetAdviceLabelsCallback callback, String msg) {
        // Failure messages go out through onFailed, this interface's name for the error path.
        callback.onFailed(msg);
    }
}
