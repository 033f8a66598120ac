/*
 * Builds the checkout-preview call: a FoodCartCheckReq bound to the cart-check service, filled by
 * the caller through getRequest and answered as FoodCartCheckRes.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodCartCheckReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;


/**
 * 结算预览：购物车勾选的商品（shopCartIds）或立即购买的一个菜品（weekMenuId、number）
 */
public class CartCheckRequest extends FoodBaseRequest<FoodCartCheckReq> {

    public interface CartCheckCallback extends Callback {
    }

    public CartCheckRequest(Context context) {
        super(new FoodCartCheckReq(), "smarthos.food.cart.check", FoodCartCheckRes.class);
    }
}
