/*
 * Sends a FoodMainReq under the food main-page service and passes the FoodMainRes reply to the
 * Callback set on it.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodMainReq;
import com.lorleren.mfood.net.res.FoodMainRes;


/**
 * 订餐首页：点餐说明、分类和餐次
 */
public class FoodMainRequest extends FoodBaseRequest<FoodMainReq> {

    public interface FoodMainCallback extends Callback {
    }

    public FoodMainRequest(Context context) {
        super(new FoodMainReq(), "smarthos.food.main", FoodMainRes.class);
    }
}
