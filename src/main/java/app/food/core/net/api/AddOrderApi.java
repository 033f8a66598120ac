/*
 * Places a food order. The constructor uses the cart order service, and setBuyNowMode switches to
 * the buy-now service. FoodCartCheckRes is the reply type in both modes.
 */
package app.food.core.net.api;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodAddOrderReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import food.module.app.net.manager.FoodBaseRequest;

/**
 * 下单：购物车商品或立即购买的一个菜品，配送或自取
 */
public class AddOrderApi extends FoodBaseRequest<FoodAddOrderReq> {

    public AddOrderApi(Context context) {
        super(new FoodAddOrderReq(), "smarthos.food.order.add", FoodCartCheckRes.class);
    }

    /**
     * 立即购买（一个菜品，带 mealType、weekMenuId、spec、number、takeTime），不经购物车
     */
    public void setBuyNowMode() {
        // No setter switches back to the cart service, so a cart order after buy-now needs a new
        // instance.
        setService("smarthos.food.order.add.now");
    }
}
