/*
 * Request that adds a dish comment: the base request receives a new FoodAddJudgeReq and the
 * comment service name, and the reply is parsed as FoodCartCountRes.
 */
package food.app.base.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodAddJudgeReq;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import food.module.app.net.manager.FoodBaseRequest;

/**
 * 评价一个子单的菜品
 */
public class FoodAddJudgePresenter extends FoodBaseRequest<FoodAddJudgeReq> {

    public interface FoodAddJudgeCallback extends Callback {
    }

    public FoodAddJudgePresenter(Context context) {
        super(new FoodAddJudgeReq(), "smarthos.food.comment.add", FoodCartCountRes.class);
    }
}
