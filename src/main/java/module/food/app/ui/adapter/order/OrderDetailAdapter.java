/*
 * Binds one dish of a sub-order to a list row: its name, its quantity shown as "x" plus the number
 * (for example x2), and its price converted by the base adapter's yuan helper and shown after ￥.
 */
package module.food.app.ui.adapter.order;

import android.app.Activity;
import android.content.res.Resources;

import com.lorleren.mfood.net.res.FoodTypeRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 子单里的菜品：名称、份数、价格
 */
public class OrderDetailAdapter extends FoodBaseAdapter<FoodTypeRes.FoodTypeDe> {

    public OrderDetailAdapter(List<FoodTypeRes.FoodTypeDe> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    @Override
    protected void onBind(Holder holder, FoodTypeRes.FoodTypeDe item, int position) {
        holder.text(R.id.tv_name, item.name);
        holder.text(R.id.tv_des, "x" + item.number);
        holder.text(R.id.tv_price, "￥" + yuan(item.price));
    }
}
