/*
 * Lists the user's collections, likes or comments with one FocusDocReq. The constructor defaults
 * to the collection list, and the selectXxx calls overwrite the service while GetCollectListRes
 * stays the response class.
 */
package app.city.core.net.task.list;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.GetCollectListRes;

import app.city.core.net.task.CityTask;

/**
 * 我的收藏 / 点赞 / 评论（selectXxx 选哪一种）
 */
public class CollectListTask extends CityTask<FocusDocReq> {

    public CollectListTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.mine.collect", GetCollectListRes.class);
    }

    public void selectCollect() {
        // Same service as the constructor default; this restores the collection list after
        // selectLike or selectComment was called on the same task.
        getReq().setService("smarthos.star.mine.collect");
    }

    public void selectLike() {
        getReq().setService("smarthos.star.mine.like");
    }

    public void selectComment() {
        getReq().setService("smarthos.star.mine.comment");
    }
}
