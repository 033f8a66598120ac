/*
 * Binds one sub-order to a list row: a heading with its date and meal, one line for each dish in
 * its detail list, and its total money converted by yuan and shown after ￥.
 */
package module.food.app.ui.adapter.order;

import android.app.Activity;
import android.content.res.Resources;

import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodTypeRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 订单里的子单：日期、餐次和菜品
 */
public class OrderSubAdapter extends FoodBaseAdapter<FoodCartCheckRes.OrderSubObj> {

    public OrderSubAdapter(List<FoodCartCheckRes.OrderSubObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    @Override
    protected void onBind(Holder holder, FoodCartCheckRes.OrderSubObj item, int position) {
        // A null meal type becomes empty text, so the heading still shows the date followed by a
        // space.
        holder.text(R.id.tv_name, item.showDate + " " + (item.mealTypeStr == null ? "" : item.mealTypeStr));
        StringBuilder names = new StringBuilder();
        if (item.orderDetailList != null) {
            for (FoodTypeRes.FoodTypeDe de : item.orderDetailList) {
                names.append(de.name).append(" x").append(de.number).append('\n');
            }
        }
        // The trim call drops the newline after the last dish. A null or empty dish list leaves
        // the description empty.
        holder.text(R.id.tv_des, names.toString().trim());
        holder.text(R.id.tv_price, "￥" + yuan(item.totalMoney));
    }
}
