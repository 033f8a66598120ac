/*
 * Binds each cart date group into one row whose ll_children container gets a freshly inflated
 * food_item_row per item. Each item row shows price, count, checkbox and plus/minus buttons, and
 * reports taps to ShopCartListener with the group position plus either the item object or its
 * index. The adapter itself never changes counts or check state; the list must be changed and
 * re-bound to show the result.
 */
package food.module.app.ui.adapter.cart;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lorleren.mfood.net.res.FoodCartListRes;
import com.lorleren.mfood.net.res.FoodTypeRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 购物车：按日期分组，每组下是商品（勾选、加减份数）
 */
public class ShopCartAdapter extends FoodBaseAdapter<FoodCartListRes.FoodCartListObj> {

    public interface ShopCartListener {
        void onAddClick(int groupPosition, FoodTypeRes.FoodTypeDe child);

        void onMinusClick(int groupPosition, FoodTypeRes.FoodTypeDe child);

        void onNumberChanged(int groupPosition, FoodTypeRes.FoodTypeDe child, int number);

        void onItemClick(int groupPosition, FoodTypeRes.FoodTypeDe child);

        void onItemChecked(int groupPosition, int position, boolean isChecked);
    }

    private ShopCartListener listener;

    public ShopCartAdapter(List<FoodCartListRes.FoodCartListObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setListener(ShopCartListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(Holder holder, FoodCartListRes.FoodCartListObj group, final int groupPosition) {
        // Without a week label the title is just the date; otherwise it is week label, space,
        // date.
        holder.text(R.id.tv_name, group.showWeekStr == null ? group.showDate : group.showWeekStr + " " + group.showDate);
        LinearLayout children = holder.itemView.findViewById(R.id.ll_children);
        // A recycled holder's container still has the previous group's item rows, so it is emptied
        // before refilling.
        children.removeAllViews();
        children.setVisibility(View.VISIBLE);
        // A null item list leaves a title row with an empty children area.
        if (group.shopCartVOList == null) {
            return;
        }
        for (int i = 0; i < group.shopCartVOList.size(); i++) {
            // Copied per iteration because anonymous listeners need a final value; each row then
            // reports its own index.
            final int position = i;
            final FoodTypeRes.FoodTypeDe child = group.shopCartVOList.get(i);
            View row = LayoutInflater.from(activity).inflate(R.layout.food_item_row, children, false);
            Holder h = new Holder(row);
            row.findViewById(R.id.tv_action1).setVisibility(View.GONE);
            row.findViewById(R.id.tv_action2).setVisibility(View.GONE);
            row.findViewById(R.id.tv_action3).setVisibility(View.GONE);
            h.text(R.id.tv_des, child.name);
            h.text(R.id.tv_price, "￥" + yuan(child.price));
            h.text(R.id.tv_count, String.valueOf(child.number));
            android.widget.CheckBox check = row.findViewById(R.id.cb_check);
            check.setVisibility(View.VISIBLE);
            // State is set before the listener is attached, so restoring isChecked on the new row
            // does not fire onItemChecked.
            check.setChecked(child.isChecked);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener field is read at tap time, so one set after binding still
                    // receives events.
                    if (listener != null) listener.onItemChecked(groupPosition, position, isChecked);
                }
            });
            h.action(R.id.tv_add, "+", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddClick(groupPosition, child);
                }
            });
            h.action(R.id.tv_minus, "-", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onMinusClick(groupPosition, child);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(groupPosition, child);
                }
            });
            children.addView(row);
        }
    }
}
