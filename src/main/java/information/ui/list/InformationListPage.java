/*
 * Shows a paged list of information items for one channel in a RecyclerView, fetched by an
 * InformationListRequest whose module id is the channel id. initContent builds the list and the
 * loader. The first onLoadingStatus call sets started and makes the first request, and later
 * onContentReady calls retry only once started is set. handleResult replaces the items for the
 * first page and appends them otherwise, then toggles the empty view and stops the refresh
 * indicator. Pull-to-refresh and load-more both go through RefreshListener back into
 * onLoadingRetry.
 */
package information.ui.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.app.module.base.R;
import com.list.library.adapter.BaseRecyclerAdapter;

import information.net.api.InformationListRequest;
import information.ui.adapter.InformationAdapter;

import modulebase.ui.base2.BaseLoadingPage;

import java.util.List;
import modulebase.net.manager.ApiCallback;

public class InformationListPage extends BaseLoadingPage {

    private RecyclerView recyclerView;
    private InformationAdapter adapter;
    private InformationListRequest loader;
    private String channelId;

    /**
     * Set by the first onLoadingStatus call; until then onContentReady only restyles the loading
     * view and makes no request.
     */
    private boolean started;

    public InformationListPage(Context context, String channelId) {
        super(context,true);
        this.channelId = channelId;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mbase_view_rc);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        // Same colour as the loading view background set in onContentReady, so the two views match
        // when one replaces the other.
        recyclerView.setBackgroundColor(0xfff5f5f5);

        adapter = new InformationAdapter(context);
        adapter.attachToRecyclerView(recyclerView);
        adapter.setItemClickEnabled(true);
        adapter.setupLayout(context, recyclerView, 1);
        adapter.setEditMode(true);
        adapter.setLoadMoreListener(new RefreshListener());
        recyclerView.setAdapter(adapter);

        // The loader gets this page as the receiver of its results and keeps the paging state;
        // onLoadingRetry returns early while it is still null.
        loader = new InformationListRequest(this);
        loader.setModuleId(channelId);
    }

    @Override
    public void onContentReady() {
        if(loadingView!=null)
            loadingView.setBackgroundColor(0xfff5f5f5);
        if (!started) {
            return;
        }
        //显示非第一页激活重试
        onLoadingRetry();
    }


    @Override
    public void onLoadingStatus(int status) {
        // Only the first status change starts loading; later ones return here without another
        // request.
        if (started) return;
        started = true;
        //第一次只请求
        onLoadingRetry();
    }


    @Override
    public void onLoadingRetry() {
        if (loader == null) return;
        loader.doRequest();
    }


    @Override
    public void handleResult(int requestCode, Object data, String error, String tag) {
        if (requestCode != ApiCallback.WHAT_SUCCEED) {
            // On failure the list keeps the items it already had; only the loading state is
            // cleared.
            clearLoading();
        } else {
            List items = (List) data;
            if (loader.isFirstPage()) {
                adapter.setItems(items);
            } else adapter.addItems(items);

            adapter.addItems(loader.getItems());
            boolean show = adapter.getDataCount() == 0;
            showEmpty(show, "暂无相关资讯", false);
        }
        // Runs after both success and failure, so the refresh or load-more indicator stops
        // whatever the outcome.
        adapter.stopRefresh();
        super.handleResult(requestCode, data, error, tag);
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }


    class RefreshListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean refresh) {
            // A refresh first resets the loader to its first page, so handleResult replaces the
            // list; a load-more keeps the page and its result is appended.
            if (refresh) loader.resetPage();
            onLoadingRetry();
        }
    }
}
