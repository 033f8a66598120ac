/*
 * RecyclerView adapter that lays out header views first, then the subclass's data rows, then an
 * optional loading footer, and subtracts the header count to turn adapter positions into data
 * positions. Subclasses give the data count and create and bind data holders; header and footer
 * rows get a plain BaseViewHolder and are never bound. attachToRecyclerView adds a scroll listener
 * that calls onLoad(false) when the last row comes into view. It also makes a parent
 * SwipeRefreshLayout call onLoad(true). The shared refreshing flag blocks further load-more calls
 * until stopRefresh clears it.
 */
package com.list.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.R;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter {

    protected boolean footerEnabled;
    /**
     * Negative view types keep the footer and headers apart from data rows, whose type defaults to
     * 0.
     */
    private final int footerType = -99;
    private final int headerTypeBase = -1000;
    /**
     * True while a load-more call is waiting; only stopRefresh sets it back to false.
     */
    private boolean refreshing;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener onItemClickListener;
    protected boolean itemClickEnabled;
    protected ArrayList<View> headers = new ArrayList<View>();
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VH) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setupLayout(Context context, RecyclerView view, int layType) {
        if (layType == 1) {
            view.setLayoutManager(new LinearLayoutManager(context));
            view.setHasFixedSize(true);
        }
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        // With 2 headers, 5 data items and the footer on, the count is 5 + 1 + 2 = 8.
        count = footerEnabled ? count + 1 : count;
        return count + headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Each header gets its own type counting down from the base, so header 1 is -1001.
            return headerTypeBase - position;
        }

        // With 2 headers and 5 data items the footer sits at 7; when the footer is off,
        // getItemCount is one smaller and no position reaches this index.
        if (position == getDataCount() + headers.size()) {
            return footerType;
        }

        return getDataItemViewType(position - headers.size());
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        if (viewType <= headerTypeBase) {
            // Turns the type back into the header index, so -1001 gives 1.
            int position = headerTypeBase - viewType;
            if (viewType < headers.size()) {
                View headerView = headers.get(position);
                return (VH) new BaseViewHolder(headerView);
            }
        }

        VH viewHolder;
        if (viewType == footerType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getFooterLayoutId(), parent, false);
            viewHolder = (VH) new BaseViewHolder(view);
        } else {
            // Every other type, including data row types, goes to the subclass.
            viewHolder = createItemViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    public void bindViewHolder(VH holder, int position) {
        if (position < headers.size()) {
            // Header rows keep the view they were given and are not bound.
            return;
        }

        if (position == getDataCount() + headers.size()) {
            return;
        }

        bindItemViewHolder(holder, position - headers.size());
        if (!itemClickEnabled) {
            return;
        }

        View view = holder.itemView;
        // The listener is replaced on each bind with the current data position, so a recycled view
        // always reports its new row.
        view.setOnClickListener(new ItemClickListener(position - headers.size(), true));
    }

    protected abstract int getDataCount();

    /**
     * 数据项的 ViewType
     */
    protected int getDataItemViewType(int position) {
        // RecyclerView.Adapter returns 0 here, so by default all data rows share one type.
        return super.getItemViewType(position);
    }

    protected int getFooterLayoutId() {
        return R.layout.footer_loading_small;
    }

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(VH holder, int position);

    public void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }

    public void dispatchItemClick(View itemView, int position) {
        OnItemClickListener lis = this.onItemClickListener;
        if (lis == null) {
            return;
        }

        lis.onItemClick(itemView, position);
    }

    public void attachToRecyclerView(RecyclerView view) {
        // Each call adds another scroll listener to the view.
        view.addOnScrollListener(new LoadMoreScrollListener());

        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }

        // Only a direct parent is wired for pull-to-refresh.
        if (parent instanceof SwipeRefreshLayout) {
            setRefreshLayout((SwipeRefreshLayout) parent);
        }
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setColorSchemeColors(0xff28b28e);
        // Replaces any refresh listener already set on that layout.
        refreshLayout.setOnRefreshListener(new RefreshListener());
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh calls onLoad(true). Without a load listener the spinner is stopped.
            OnLoadMoreListener lis = loadMoreListener;
            if (lis == null) {
                stopRefresh();
                return;
            }

            lis.onLoad(true);
        }
    }

    /**
     * 头部视图数量
     */
    public int getHeaderCount() {
        return headers.size();
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
        notifyDataSetChanged();
    }

    public void stopRefresh() {
        // Cleared even when there is no layout, so load-more can fire again; callers must call
        // this after each load finishes.
        refreshing = false;
        if (refreshLayout == null) {
            return;
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 子视图点击事件
     */
    public void onChildClick(View view, int position, int extra) {
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        private RecyclerView.Adapter adapter;
        private LinearLayoutManager layoutManager;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Load-more runs only while the footer is shown and no earlier load is pending.
            if (!footerEnabled) {
                return;
            }

            if (refreshing) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = null;
            if (adapter == null) {
                adapter = recyclerView.getAdapter();
            }

            if (this.layoutManager == null) {
                layoutManager = recyclerView.getLayoutManager();
            }

            if (this.layoutManager == null && layoutManager == null) {
                return;
            }

            // The first scroll event that finds a LinearLayoutManager only caches it and returns,
            // so checks start on the next event; with any other manager the cache stays null and
            // nothing loads.
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                this.layoutManager = (LinearLayoutManager) layoutManager;
                return;
            }

            if (this.layoutManager == null) {
                return;
            }

            int visible = this.layoutManager.findLastVisibleItemPosition();
            // Fires when the last visible position is the last adapter row, e.g. position 7 of 8
            // rows.
            if (visible + 1 == getItemCount()) {
                if (loadMoreListener != null) {
                    // Set before calling the listener so later scroll events don't request the
                    // same page again.
                    refreshing = true;
                    loadMoreListener.onLoad(false);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static interface OnLoadMoreListener {
        void onLoad(boolean refresh);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Turns on item clicks and rebinds all rows so every visible row gets a click listener.
        this.itemClickEnabled = true;
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class ItemClickListener implements View.OnClickListener {
        private int position;
        private int extra;
        private boolean isItemClick;

        public ItemClickListener(int position, boolean isItemClick) {
            this.position = position;
            this.isItemClick = isItemClick;
        }

        /**
         * Leaves isItemClick false and extra 0, so clicks go to onChildClick instead of the item
         * click listener.
         */
        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (isItemClick) {
                dispatchItemClick(v, position);
            } else {
                onChildClick(v, position, extra);
            }
        }
    }

}
