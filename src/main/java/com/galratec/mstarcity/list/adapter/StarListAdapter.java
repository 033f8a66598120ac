/*
 * Base RecyclerView adapter whose item rows share one layout; its optional views are hidden and
 * unwired before each bind, so a subclass's onBind shows only the views it fills through Holder's
 * helpers. When loadMore is on, one footer row follows the items. selectedPosition marks one row
 * as selected and editMode is read by subclasses; each setter redraws the whole list.
 */
package com.galratec.mstarcity.list.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.galratec.mstarcity.R;
import modulebase.util.image.ImageLoader;

/**
 * 心声社区列表的公共部分：一行一个 star_item_row（图、标题、说明、时间、数字、按钮、勾选），子类在 onBind 里填；
 * 最后可有一行“加载中...”（setLoadMore）；单选的列表用 selectedPosition，编辑状态用 editMode。
 */
public abstract class StarListAdapter<T> extends RecyclerView.Adapter<StarListAdapter.Holder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOT = 1;

    protected final List<T> list;
    protected final Resources res;
    protected final Context context;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    protected int selectedPosition = -1;
    protected boolean editMode;
    private boolean loadMore;

    protected StarListAdapter(List<T> list, Resources res, Object context) {
        this.list = list;
        this.res = res;
        // A non-Context owner leaves context null, so subclasses must check it before use.
        this.context = context instanceof Context ? (Context) context : null;
    }

    /**
     * 正在加载下一页时显示底部“加载中...”
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // E.g. 10 items with loadMore gives 11, the last being the footer.
        return list.size() + (loadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from list.size() onwards are the footer.
        return position < list.size() ? TYPE_ITEM : TYPE_FOOT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.star_item_row : R.layout.star_item_foot;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        if (position >= list.size()) {
            // The footer has nothing to bind.
            return;
        }
        // Every optional view is reset because holders are reused: otherwise a view shown or a
        // listener set for an earlier item would remain on this one.
        for (int id : new int[]{R.id.iv_icon, R.id.tv_title, R.id.tv_des, R.id.tv_time, R.id.tv_num, R.id.tv_action,
                R.id.cb_select}) {
            View v = holder.itemView.findViewById(id);
            v.setVisibility(View.GONE);
            v.setOnClickListener(null);
            // setOnClickListener(null) leaves the view clickable: it would swallow a tap meant for the row
            // (the check box stays a control of its own)
            v.setClickable(v instanceof CheckBox);
        }
        // Clears a row tap left from a previous item; onBind sets it again through Holder.onClick
        // if needed.
        holder.itemView.setOnClickListener(null);
        // Only the row at selectedPosition gets the selected state.
        holder.itemView.setSelected(position == selectedPosition);
        onBind(holder, list.get(position), position);
    }

    protected abstract void onBind(Holder holder, T item, int position);

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

        /**
         * Null shows as empty text; the view is made visible because onBindViewHolder hid it.
         */
        public TextView text(int id, String value) {
            TextView tv = itemView.findViewById(id);
            tv.setText(value == null ? "" : value);
            tv.setVisibility(View.VISIBLE);
            return tv;
        }

        public void image(String url) {
            ImageView iv = itemView.findViewById(R.id.iv_icon);
            iv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(itemView.getContext(), url, iv);
        }

        /**
         * Makes the check box visible and sets its state; callers attach their own listener to the
         * returned box.
         */
        public CheckBox check(boolean checked) {
            CheckBox cb = itemView.findViewById(R.id.cb_select);
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(checked);
            return cb;
        }

        /**
         * Replaces the whole-row tap listener cleared in onBindViewHolder.
         */
        public void onClick(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}
