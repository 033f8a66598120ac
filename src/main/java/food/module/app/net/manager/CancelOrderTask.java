/*
 * Binds a new FoodOrderCancelReq to the order-cancel service; the caller fills the order fields
 * through getRequest, and the reply, parsed as FoodCartCountRes, reaches any Callback set.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodOrderCancelReq;
import com.lorleren.mfood.net.res.FoodCartCountRes;


/**
 * 取消未支付的订单
 */
public class CancelOrderTask extends FoodBaseRequest<FoodOrderCancelReq> {

    public interface CancelOrderCallback extends Callback {
    }

    public CancelOrderTask(Context context) {
        super(new FoodOrderCancelReq(), "smarthos.food.order.cancel", FoodCartCountRes.class);
    }
}
