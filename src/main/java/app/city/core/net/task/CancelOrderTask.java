/*
 * Builds cancel requests on top of CityTask. The constructor points the shared AnswerQuesReq at
 * the exchange-cancel service, and each cancelXxx method overwrites that service so one instance
 * targets one kind of cancel.
 */
package app.city.core.net.task;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.StartRulesRes;

/**
 * 取消兑换预约；cancelXxx 为取消关注、收藏、点赞、评论
 */
public class CancelOrderTask extends CityTask<AnswerQuesReq> {

    public CancelOrderTask(Object owner) {
        // The cancelXxx methods change only the service, so every variant keeps StartRulesRes as
        // its response class.
        super(new AnswerQuesReq(), "smarthos.star.exchange.cancel", StartRulesRes.class);
    }

    public void cancelFocus() {
        getReq().setService("smarthos.star.mine.focus.cancel");
    }

    public void cancelCollect() {
        getReq().setService("smarthos.star.mine.collect.cancel");
    }

    public void cancelLike() {
        getReq().setService("smarthos.star.mine.like.cancel");
    }

    public void cancelComment() {
        getReq().setService("smarthos.star.mine.comment.cancel");
    }
}
