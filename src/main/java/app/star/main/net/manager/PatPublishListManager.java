/*
 * Pages through the user's own published posts, filtered by status, by sending a SavePatPubReq
 * with service smarthos.star.publish.mine. The parsed PatPublishListRes, or a failure message, is
 * forwarded to an OnResultBack.
 */
package app.star.main.net.manager;

import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.PatPublishListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 我发布的心声（状态筛选、分页）
 */
public class PatPublishListManager extends StarBaseRequest<SavePatPubReq, PatPublishListManager.OnResultBack> {

    public interface OnResultBack {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public PatPublishListManager(Object owner) {
        super(new SavePatPubReq(), "smarthos.star.publish.mine", PatPublishListRes.class);
    }

    @Override
    protected void onSuccess(OnResultBack callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(OnResultBack callback, String msg) {
        callback.onFailed(msg);
    }
}
