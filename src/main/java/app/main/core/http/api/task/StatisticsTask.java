/*
 * Fetches an article's read, like, favourite and comment counts plus the user's own state. It
 * sends a FocusDocReq with service smarthos.star.article.statistics, parses the reply as
 * GetArticleStatisticsRes and forwards the outcome to a StatisticsCallback.
 */
package app.main.core.http.api.task;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.GetArticleStatisticsRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 文章的阅读、点赞、收藏、评论数和自己的状态
 */
public class StatisticsTask extends StarBaseRequest<FocusDocReq, StatisticsTask.StatisticsCallback> {

    public interface StatisticsCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public StatisticsTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.article.statistics", GetArticleStatisticsRes.class);
    }

    /**
     * Both overrides pass the base class's outcome straight to the caller's callback, unchanged.
     */
    @Override
    protected void onSuccess(StatisticsCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(StatisticsCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
