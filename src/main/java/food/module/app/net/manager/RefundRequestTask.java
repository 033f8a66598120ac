/*
 * Binds a FoodOrderCancelReq to the whole-order refund service; calling setSubOrderRefund before
 * sending moves the same request to the sub-order refund service, and either reply parses as
 * FoodCartCountRes.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodOrderCancelReq;
import com.lorleren.mfood.net.res.FoodCartCountRes;


/**
 * 申请退款：整单，或 setSubOrderRefund 后退一个子单
 */
public class RefundRequestTask extends FoodBaseRequest<FoodOrderCancelReq> {

    public interface RefundRequestCallback extends Callback {
    }

    public RefundRequestTask(Context context) {
        super(new FoodOrderCancelReq(), "smarthos.food.order.refund", FoodCartCountRes.class);
    }

    /**
     * 改为子单退款
     */
    public void setSubOrderRefund() {
        setService("smarthos.food.suborder.refund");
    }
}
