/*
 * Binds a FoodOrderListReq to the order-list service; the caller sets status and page through
 * getRequest, and replies parse as FoodOrderListAllRes.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodOrderListReq;
import com.lorleren.mfood.net.res.FoodOrderListAllRes;


/**
 * 整单列表，按状态分页
 */
public class CartOrderListTask extends FoodBaseRequest<FoodOrderListReq> {

    public interface CartOrderListCallback extends Callback {
    }

    public CartOrderListTask(Context context) {
        super(new FoodOrderListReq(), "smarthos.food.order.list", FoodOrderListAllRes.class);
    }
}
