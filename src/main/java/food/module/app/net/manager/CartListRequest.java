/*
 * Binds a FoodAddInReq to the cart-list service and parses the reply as FoodCartListRes for the
 * Callback set on it.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodAddInReq;
import com.lorleren.mfood.net.res.FoodCartListRes;


/**
 * 购物车：按日期分组的有效商品和过期商品
 */
public class CartListRequest extends FoodBaseRequest<FoodAddInReq> {

    public interface CartListCallback extends Callback {
    }

    public CartListRequest(Context context) {
        super(new FoodAddInReq(), "smarthos.food.cart.list", FoodCartListRes.class);
    }
}
