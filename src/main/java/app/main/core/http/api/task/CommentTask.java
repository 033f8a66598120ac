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
     * 点赞（再点取消）
     */
    public void setLike() {
        getReq().setService("smarthos.star.article.like");
    }

    /**
     * 收藏（再点取消）
     */
    public void setCollect() {
        getReq().setService("smarthos.star.article.collect");
    }

    @Override
    protected void onSuccess(CommentResultCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(CommentResultCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
