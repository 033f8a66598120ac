/*
 * Renders each expired cart date group as one row: the date as title, its items one per line as
 * description, and a fixed expired label in the price slot; no clicks or actions are set.
 */
package food.module.app.ui.adapter.cart;

import android.app.Activity;
import android.content.res.Resources;

import com.lorleren.mfood.net.res.FoodCartListRes;
import com.lorleren.mfood.net.res.FoodTypeRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 购物车里已过期的商品，按日期分组，只显示
 */
public class DisabledCartAdapter extends FoodBaseAdapter<FoodCartListRes.FoodCartListObj> {

    public DisabledCartAdapter(List<FoodCartListRes.FoodCartListObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    @Override
    protected void onBind(Holder holder, FoodCartListRes.FoodCartListObj group, int position) {
        holder.text(R.id.tv_name, group.showDate);
        StringBuilder names = new StringBuilder();
        if (group.shopCartVOList != null) {
            for (FoodTypeRes.FoodTypeDe de : group.shopCartVOList) {
                names.append(de.name).append(" x").append(de.number).append('\n');
            }
        }
        // trim drops the trailing newline, so two items give "A x1\nB x2"; a null item list leaves
        // an empty but visible description.
        holder.text(R.id.tv_des, names.toString().trim());
        holder.text(R.id.tv_price, "已过期");
    }
}
