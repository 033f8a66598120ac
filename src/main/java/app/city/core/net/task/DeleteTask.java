/*
 * Builds delete requests for mine-section records on CityTask. The constructor sets a general
 * delete service on the AnswerQuesReq, and each deleteXxx call overwrites it with the delete
 * service for one record kind.
 */
package app.city.core.net.task;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.StartRulesRes;

/**
 * 删除我的关注、收藏、点赞、评论记录（deleteXxx 选哪一种）
 */
public class DeleteTask extends CityTask<AnswerQuesReq> {

    public DeleteTask(Object owner) {
        // Every deleteXxx variant changes only the service, so all of them keep StartRulesRes as
        // the response class given here.
        super(new AnswerQuesReq(), "smarthos.star.mine.delete", StartRulesRes.class);
    }

    public void deleteFocus() {
        getReq().setService("smarthos.star.mine.focus.delete");
    }

    public void deleteCollect() {
        getReq().setService("smarthos.star.mine.collect.delete");
    }

    public void deleteLike() {
        getReq().setService("smarthos.star.mine.like.delete");
    }

    public void deleteComment() {
        getReq().setService("smarthos.star.mine.comment.delete");
    }
}
