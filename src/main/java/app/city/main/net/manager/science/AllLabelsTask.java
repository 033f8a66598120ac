/*
 * Requests the current user's article labels from the label-mine service, parsing the reply as
 * AllLabelsRes. Success and failure from StarBaseRequest are forwarded unchanged to
 * AllLabelsCallback.
 */
package app.city.main.net.manager.science;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.AllLabelsRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 我的文章标签
 */
public class AllLabelsTask extends StarBaseRequest<GetLabelReq, AllLabelsTask.AllLabelsCallback> {

    public interface AllLabelsCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public AllLabelsTask(Object owner) {
        super(new GetLabelReq(), "smarthos.star.label.mine", AllLabelsRes.class);
    }

    @Override
    protected void onSuccess(AllLabelsCallback callback, Object data) {
        // No null check, so a callback must be present when the base reports.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(AllLabelsCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
