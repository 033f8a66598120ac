/*
 * Binds a FoodJudgeReq to the comment-list service; the caller sets menu item and page through
 * getRequest, and replies parse as FoodJudgeRes.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodJudgeReq;
import com.lorleren.mfood.net.res.FoodJudgeRes;


/**
 * 菜品评价，分页
 */
public class FoodJudgeRequest extends FoodBaseRequest<FoodJudgeReq> {

    public interface FoodJudgeCallback extends Callback {
    }

    public FoodJudgeRequest(Context context) {
        super(new FoodJudgeReq(), "smarthos.food.comment.list", FoodJudgeRes.class);
    }
}
