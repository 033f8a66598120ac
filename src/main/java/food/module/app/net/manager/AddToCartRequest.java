/*
 * Wraps the add-to-cart call: the constructor binds a new FoodAddInReq to the cart-add service,
 * the caller fills it through getRequest, and the reply is parsed as FoodCartCountRes.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodAddInReq;
import com.lorleren.mfood.net.res.FoodCartCountRes;


/**
 * 把菜品在购物车里的数量设为 number（0 为删除），checked 为勾选状态
 */
public class AddToCartRequest extends FoodBaseRequest<FoodAddInReq> {

    public interface AddToCartCallback extends Callback {
    }

    public AddToCartRequest(Context context) {
        super(new FoodAddInReq(), "smarthos.food.cart.add", FoodCartCountRes.class);
    }
}
