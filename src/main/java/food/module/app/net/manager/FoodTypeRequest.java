/*
 * Binds a FoodTypeReq to the menu-list service; the caller sets the filters and page through
 * getRequest, and replies parse as FoodTypeRes.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodTypeReq;
import com.lorleren.mfood.net.res.FoodTypeRes;


/**
 * 按餐次、分类、日期分页取菜品
 */
public class FoodTypeRequest extends FoodBaseRequest<FoodTypeReq> {

    public interface FoodTypeCallback extends Callback {
    }

    public FoodTypeRequest(Context context) {
        super(new FoodTypeReq(), "smarthos.food.menu.list", FoodTypeRes.class);
    }
}
