/*
 * Fetches the comment list of an article or post through the article-comments service, parsing
 * GetArticleCommentRes. StarBaseRequest's outcomes are forwarded unchanged to CommentListCallback.
 */
package app.main.core.http.api.task;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.GetArticleCommentRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 文章或心声的评论列表
 */
public class CommentListTask extends StarBaseRequest<FocusDocReq, CommentListTask.CommentListCallback> {

    public interface CommentListCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public CommentListTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.article.comments", GetArticleCommentRes.class);
    }

    @Override
    protected void onSuccess(CommentListCallback callback, Object data) {
        // The callback is dereferenced directly and must be set before a result arrives.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(CommentListCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
