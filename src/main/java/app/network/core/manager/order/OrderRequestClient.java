/*
 * Pays for a food order by sending a FoodOrderReq with service smarthos.food.order.pay; the
 * payment parameters come back parsed as OrderPayAliRes.
 */
package app.network.core.manager.order;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodOrderReq;
import com.lorleren.mfood.net.res.OrderPayAliRes;
import food.module.app.net.manager.FoodBaseRequest;

/**
 * 订单支付：支付宝、微信或记账（payProvider），回复支付参数
 */
public class OrderRequestClient extends FoodBaseRequest<FoodOrderReq> {

    public OrderRequestClient(Context context) {
        super(new FoodOrderReq(), "smarthos.food.order.pay", OrderPayAliRes.class);
    }
}
