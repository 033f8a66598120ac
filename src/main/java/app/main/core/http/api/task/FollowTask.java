/*
 * Follows or unfollows an author through one FocusDocReq. The constructor and setFollow select the
 * follow service, and setCancelFollow selects the unfollow service. Both parse StartQuesRes and
 * report to FollowCallback.
 */
package app.main.core.http.api.task;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 关注 / 取消关注作者
 */
public class FollowTask extends StarBaseRequest<FocusDocReq, FollowTask.FollowCallback> {

    public interface FollowCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public FollowTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.doc.follow", StartQuesRes.class);
    }

    public void setFollow() {
        // Repeats the constructor default so an instance switched to unfollow can be turned back.
        getReq().setService("smarthos.star.doc.follow");
    }

    public void setCancelFollow() {
        getReq().setService("smarthos.star.doc.follow.cancel");
    }

    @Override
    protected void onSuccess(FollowCallback callback, Object data) {
        // The callback is dereferenced directly and must be non-null.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(FollowCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
