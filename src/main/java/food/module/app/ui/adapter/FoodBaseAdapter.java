/*
 * Base for the food module's RecyclerView lists: data rows followed by at most one footer row.
 * onBindViewHolder resets the shared row layout before each subclass onBind, so subclasses only
 * turn on what they use. setLoadingMore and setLastPage each recompute showFoot and notify, and
 * the last one called decides whether the footer shows.
 */
package food.module.app.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import food.module.app.R;

/**
 * 订餐模块列表的公共部分：一行一个 food_item_row，子类在 onBind 里填；
 * 最后可有一行“加载中/没有更多了”（setLoadingMore / setLastPage）。
 */
public abstract class FoodBaseAdapter<T> extends RecyclerView.Adapter<FoodBaseAdapter.Holder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * Held by reference, not copied, so changes the owner makes appear after the next notify.
     */
    protected final List<T> list;
    protected final Resources res;
    protected final Activity activity;
    private boolean loadingMore;
    private boolean lastPage;
    private boolean showFoot;

    protected FoodBaseAdapter(List<T> list, Resources res, Activity activity) {
        this.list = list;
        this.res = res;
        this.activity = activity;
    }

    /**
     * 正在加载下一页（true）或已加载完（false）
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // Footer shows while loading or once lastPage is set; e.g. lastPage true and loadingMore
        // false keeps the footer with the no-more text.
        this.showFoot = loadingMore || lastPage;
        notifyDataSetChanged();
    }

    /**
     * 同 setLoadingMore（订单列表这样叫）
     */
    public void setLoadMore(boolean loadMore) {
        setLoadingMore(loadMore);
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
        // Unlike setLoadingMore, this hides the footer on an empty list: 0 items with lastPage
        // true gives a count of 0, while 3 items give 4.
        this.showFoot = lastPage && list.size() > 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size() + (showFoot ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < list.size() ? TYPE_ITEM : TYPE_FOOT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.food_item_row : R.layout.food_item_foot;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        if (position >= list.size()) {
            holder.text(R.id.tv_foot, loadingMore ? "加载中..." : "没有更多了");
            return;
        }
        // Holders are recycled, so buttons, counter and checkbox left visible by an earlier row
        // are hidden and the row click cleared before onBind shows what this item needs.
        for (int id : new int[]{R.id.tv_action1, R.id.tv_action2, R.id.tv_action3, R.id.tv_minus, R.id.tv_add,
                R.id.tv_count, R.id.cb_check}) {
            holder.itemView.findViewById(id).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(null);
        onBind(holder, list.get(position), position);
    }

    protected abstract void onBind(Holder holder, T item, int position);

    /**
     * 分转元：1250 → "12.5"
     */
    protected static String yuan(int fen) {
        // Dividing by 100.0 avoids integer division; 1200 gives "12.0" and 5 gives "0.05".
        return String.valueOf(fen / 100.0);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

        public TextView text(int id, String value) {
            TextView tv = itemView.findViewById(id);
            // Null becomes empty text, and the view is made visible, undoing the reset in
            // onBindViewHolder; returning it lets action attach a click.
            tv.setText(value == null ? "" : value);
            tv.setVisibility(View.VISIBLE);
            return tv;
        }

        /**
         * 显示一个按钮并设置点击
         */
        public void action(int id, String value, View.OnClickListener click) {
            text(id, value).setOnClickListener(click);
        }
    }
}
