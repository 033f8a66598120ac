/*
 * Binds the menu page's category column and highlights the entry at selected. Unlike DateAdapter,
 * a tap moves the selection itself, redraws every row and then passes the position and the tapped
 * TypeObj to the optional listener.
 */
package app.food.module.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lorleren.mfood.net.res.FoodMainRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 菜单页左侧的分类，选中的一项高亮
 */
public class TypeAdapter extends FoodBaseAdapter<FoodMainRes.TypeObj> {

    public interface OnTypeClickListener {
        void onTypeSelected(int position, Object data);
    }

    private OnTypeClickListener listener;
    /**
     * Defaults to 0, so the first category is highlighted before any tap.
     */
    private int selected;

    public TypeAdapter(List<FoodMainRes.TypeObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selected;
    }

    @Override
    protected void onBind(Holder holder, final FoodMainRes.TypeObj item, final int position) {
        holder.text(R.id.tv_name, item.name);
        // Applied on each bind so a reused row does not carry over an old highlight.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updated before the listener runs, so a listener calling getSelectedPosition
                // already gets the tapped position.
                selected = position;
                notifyDataSetChanged();
                // The tapped TypeObj is passed as Object, so the listener has to cast it back.
                if (listener != null) listener.onTypeSelected(position, item);
            }
        });
    }
}
