/*
 * Sends a FoodMainReq under the cart-count service; the reply, parsed as FoodCartCountRes, is
 * handed to whatever Callback was set.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodMainReq;
import com.lorleren.mfood.net.res.FoodCartCountRes;


/**
 * 购物车商品数量（obj 是数量的文字）
 */
public class CartCountRequest extends FoodBaseRequest<FoodMainReq> {

    public interface CartCountCallback extends Callback {
    }

    public CartCountRequest(Context context) {
        super(new FoodMainReq(), "smarthos.food.cart.count", FoodCartCountRes.class);
    }
}
