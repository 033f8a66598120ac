/*
 * Publishes a post by sending a SavePatPubReq with service smarthos.star.publish.save. The reply
 * is parsed as PatPublishListRes, the list type, and forwarded, along with any failure, to an
 * OnResultBack.
 */
package app.star.main.net.manager;

import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.PatPublishListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 发布心声
 */
public class PatPublishSaveManager extends StarBaseRequest<SavePatPubReq, PatPublishSaveManager.OnResultBack> {

    public interface OnResultBack {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public PatPublishSaveManager(Object owner) {
        super(new SavePatPubReq(), "smarthos.star.publish.save", PatPublishListRes.class);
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
