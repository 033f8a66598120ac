/*
 * Sends comment, like and collect actions on an article or post through one FocusDocReq. The
 * constructor defaults to the comment service, and each setter overwrites the service with one
 * action or its cancel. Every action parses StartQuesRes and reports to CommentResultCallback.
 */
package app.main.core.http.api.task;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 评论、点赞、收藏文章或心声
 */
public class CommentTask extends StarBaseRequest<FocusDocReq, CommentTask.CommentResultCallback> {

    public interface CommentResultCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public CommentTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.article.comment", StartQuesRes.class);
    }

    /**
     * 发表评论（commentContent）
     */
    public void setComment() {
        // Matches the constructor default; this resets the task after it was switched to another
        // action.
        getReq().setService("smarthos.star.article.comment");
    }

    public void setLike() {
        // Like and cancel-like are separate services, so the caller picks the one matching the
        // current state.
        getReq().setService("smarthos.star.article.like");
    }

    public void setCancelLike() {
        getReq().setService("smarthos.star.article.like.cancel");
    }

    public void setCollect() {
        // Collect and cancel-collect work the same way: the caller chooses by current state.
        getReq().setService("smarthos.star.article.collect");
    }

    public void setCancelCollect() {
        getReq().setService("smarthos.star.article.collect.cancel");
    }

    @Override
    protected void onSuccess(CommentResultCallback callback, Object data) {
        // Forwarded without a null check, so a callback must be present.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(CommentResultCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
