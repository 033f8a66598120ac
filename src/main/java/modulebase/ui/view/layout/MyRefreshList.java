/*
 * Wraps a LoadMoreListView in a SwipeRefreshLayout so one listener serves both the pull gesture
 * and the bottom load. The pull gesture is off until enableRefresh or getSwipeLayout turns it on.
 * Only enableRefresh routes the pull to onRefresh, which calls onLoadMore(true); with
 * getSwipeLayout the page installs its own refresh listener. loadingComplete stops both spinners
 * once a page has loaded.
 */
package modulebase.ui.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.LoadMoreListView;

/**
 * 下拉刷新、滑到底部加载更多的列表
 * 下拉刷新和加载更多都回调LoadMoreListView.OnLoadingListener：下拉为true，底部为false
 */
public class MyRefreshList extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private LoadMoreListView listView;
    private LoadMoreListView.OnLoadingListener loadingListener;

    public MyRefreshList(Context context) {
        this(context, null);
    }

    public MyRefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new LoadMoreListView(context);
        listView.setDivider(null);
        // The list fills the refresh layout, which then takes its pull gesture from this single
        // child.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 下拉刷新默认关闭，enableRefresh或getSwipeLayout后打开
        setEnabled(false);
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void setOnLoadingListener(LoadMoreListView.OnLoadingListener listener) {
        // Kept here as well so that onRefresh can report the pull through the same listener as the
        // bottom load.
        loadingListener = listener;
        listView.setOnLoadingListener(listener);
    }

    /**
     * @param loadMore 是否还有下一页
     */
    public void setLoadMore(boolean loadMore) {
        listView.setLoadMore(loadMore);
    }

    public void finishLoadMore() {
        listView.finishLoadMore();
    }

    /**
     * 打开下拉刷新，刷新时回调onLoadMore(true)
     */
    public void enableRefresh() {
        setEnabled(true);
        // Unlike getSwipeLayout, this makes the class itself the refresh listener.
        setOnRefreshListener(this);
    }

    /**
     * 下拉刷新布局，由页面设置刷新监听
     */
    public SwipeRefreshLayout getSwipeLayout() {
        setEnabled(true);
        return this;
    }

    /**
     * 加载完成：结束下拉刷新和底部加载
     */
    public void loadingComplete() {
        // Ends both indicators together, because the page may not know which of the two started
        // the load.
        setRefreshing(false);
        listView.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        if (loadingListener != null) {
            // Without a loading listener the pull does nothing, and the spinner keeps turning
            // until loadingComplete.
            loadingListener.onLoadMore(true);
        }
    }
}
