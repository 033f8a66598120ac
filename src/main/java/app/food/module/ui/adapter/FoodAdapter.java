/*
 * Binds each dish's name, its meal type (or the disabled label when enable is false) and a price
 * formatted by the base's yuan helper. The row, the add button and, when count is positive, the
 * count text and minus button are wired. Each reports the position to the optional listener, which
 * handles all counting.
 */
package app.food.module.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lorleren.mfood.net.res.FoodTypeRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 菜单页的菜品：名称、价格、餐次，加减份数（无效菜品标“已失效”）
 */
public class FoodAdapter extends FoodBaseAdapter<FoodTypeRes.FoodTypeDe> {

    public interface OnFoodClickListener {
        void onItemClick(int position);

        void onAddClick(int position);

        void onMinusClick(int position);
    }

    private OnFoodClickListener listener;

    public FoodAdapter(List<FoodTypeRes.FoodTypeDe> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setOnFoodClickListener(OnFoodClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(Holder holder, FoodTypeRes.FoodTypeDe item, final int position) {
        holder.text(R.id.tv_name, item.name);
        // Disabled dishes replace the meal type with the disabled label but still get the add
        // action below.
        holder.text(R.id.tv_des, item.enable ? item.mealTypeStr : "已失效");
        holder.text(R.id.tv_price, "￥" + yuan(item.price));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        // Bound for every dish regardless of enable or count, so limits are left to the listener.
        holder.action(R.id.tv_add, "+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAddClick(position);
            }
        });
        // For example, count 2 shows "2" with a minus action, while count 0 sets neither the count
        // text nor the minus action here.
        if (item.count > 0) {
            holder.text(R.id.tv_count, String.valueOf(item.count));
            holder.action(R.id.tv_minus, "-", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onMinusClick(position);
                }
            });
        }
    }
}
