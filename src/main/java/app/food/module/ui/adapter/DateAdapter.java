/*
 * Binds the menu page's date strip, showing weekTime over dateTime for each FoodDateEvent and
 * highlighting the entry at selected. A tap only reports the position. The highlight moves when
 * the caller calls selectPosition, so the caller owns the selection.
 */
package app.food.module.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lorleren.mfood.ui.event.FoodDateEvent;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 菜单页的日期条：星期和日期，选中的一项高亮
 */
public class DateAdapter extends FoodBaseAdapter<FoodDateEvent> {

    public interface OnDateClickListener {
        void onDateSelected(int position);
    }

    private OnDateClickListener listener;
    /**
     * Starts at 0, so the first date is highlighted before any selectPosition call. A value
     * outside the list matches no row and highlights nothing.
     */
    private int selected;

    public DateAdapter(List<FoodDateEvent> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void selectPosition(int position) {
        selected = position;
        // A full refresh is used because both the old and the new highlighted rows change.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selected;
    }

    @Override
    protected void onBind(Holder holder, FoodDateEvent item, final int position) {
        holder.text(R.id.tv_name, item.weekTime);
        holder.text(R.id.tv_des, item.dateTime);
        // Reset on every bind so a reused row view drops an earlier highlight.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not change selected itself; without a later selectPosition call the
                // highlight stays where it was.
                if (listener != null) listener.onDateSelected(position);
            }
        });
    }
}
