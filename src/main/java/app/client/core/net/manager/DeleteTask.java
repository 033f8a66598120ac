/*
 * Deletes one of the user's own published posts through the publish-delete service, using a
 * SavePatPubReq and parsing the reply as StartRulesRes. The base's result hooks map to
 * DeleteCallback's onSuccess and onFailed.
 */
package app.client.core.net.manager;

import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.StartRulesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 删除自己发布的心声
 */
public class DeleteTask extends StarBaseRequest<SavePatPubReq, DeleteTask.DeleteCallback> {

    public interface DeleteCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public DeleteTask(Object owner) {
        super(new SavePatPubReq(), "smarthos.star.publish.delete", StartRulesRes.class);
    }

    @Override
    protected void onSuccess(DeleteCallback callback, Object data) {
        // The callback is dereferenced directly and must be non-null here.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(DeleteCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
