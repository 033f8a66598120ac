/*
 * Extends ListView with scroll-to-bottom loading. When scrolling stops on the last row and
 * load-more is enabled, it adds a footer and calls onLoadMore(false) on the listener. The loading
 * flag blocks further calls until finishLoadMore removes the footer. onScroll stores the last
 * visible position, which onScrollStateChanged reads.
 */
package com.list.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.R;

public class LoadMoreListView extends ListView  {
    protected OnLoadingListener loadingListener;

    private View footerView;

    private boolean loadMoreEnabled = false;
    //是否正在加载
    private boolean loading;
    /**
     * Updated on every scroll callback and read when scrolling stops.
     */
    private int lastVisiblePosition;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLoadingMoreView(R.layout.footer_loading_small);
        // This is the list's only scroll listener; a caller's setOnScrollListener would replace it
        // and stop load-more.
        setOnScrollListener(new ScrollListener());
    }

    /**
     * 设置底部加载布局
     *
     * @param resource 布局资源id
     */
    public void setLoadingMoreView(int resource) {
        // Inflated without a parent; the view is only attached when showFooter runs.
        footerView = LayoutInflater.from(getContext()).inflate(resource, null);
    }

    /**
     * 选中Position位置的item
     */
    public void selectPosition(final int position) {
        // Posted so the selection is applied after pending layout, for example right after
        // setAdapter.
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Having a header when setAdapter runs makes ListView wrap the adapter for headers and
        // footers. The wrapper stays after the temporary header is removed, so footers and headers
        // can be added later.
        TextView textView = new TextView(getContext());
        addHeaderView(textView);
        super.setAdapter(adapter);
        removeHeaderView(textView);
    }

    private void showFooter() {
        // Set before adding, because hideFooter only removes the footer while loading is true.
        loading = true;
        addFooterView(footerView);
    }

    protected void hideFooter() {
        // Guard makes repeated finishLoadMore calls harmless.
        if (!loading)
            return;
        removeFooterView(footerView);
        loading = false;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        loadMoreEnabled = loadMore;
    }

    public void finishLoadMore() {
        hideFooter();
    }

    public interface OnLoadingListener {
        /**
         * LoadMoreListView加载监听
         *
         * @param isRefresh true：表示下拉刷新触发   false：表示滑动底部触发
         */
        public void onLoadMore(boolean isRefresh);
    }

    class ScrollListener implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // getCount includes header and footer rows, so only a scroll at the very last row
            // continues. Only the change to the idle state, when scrolling stops, qualifies.
            if (scrollState != SCROLL_STATE_IDLE || lastVisiblePosition < getCount() - 1)
                return;

            if (!loadMoreEnabled)
                return;

            // Stopping again at the bottom while a load is in progress starts nothing new.
            if (!loading) {
                showFooter();
                if (loadingListener != null)
                    loadingListener.onLoadMore(false);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisiblePosition = getLastVisiblePosition();
        }
    }

}
