/*
 * Loading page that lists articles of one module in a RecyclerView through KnowledgeAdapter,
 * fetching pages with DocKnowPlateDetailsRequest. initContent builds the list and the request and
 * registers with the event bus. The first loading-status callback starts the first fetch; later
 * fetches come from the adapter's load-more callback or a retry. handleResult fills or extends the
 * adapter, and ListUpdateEvent messages patch like and read counts in place. Mode 1 is the compact
 * home-page view, capped at three items.
 */
package dranodor.ui.voice;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.knowledge.DocKnowPlateDetailsRequest;
import dranodor.ui.event.ListUpdateEvent;
import dranodor.ui.knowledge.KnowledgeAdapter;

import modulebase.ui.base2.BaseLoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.net.manager.ApiCallback;

/**
 * @desc 文章列表页
 * <p>
 */
public class ArticleListPage extends BaseLoadingPage {

    private RecyclerView recyclerView;
    private KnowledgeAdapter adapter;
    private DocKnowPlateDetailsRequest request;
    private String moduleId;
    private int mode;

    /**
     * Set by the first loading-status callback; onContentReady fetches only after that, and
     * onLoadingStatus uses it to start a fetch at most once.
     */
    private boolean loadRequested;

    /**
     * @param mode 1 首页显示
     */
    public ArticleListPage(Context context, int mode, String moduleId) {
        super(context, true);
        this.moduleId = moduleId;
        this.mode = mode;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mbase_view_rc);

        recyclerView = (RecyclerView) findViewById(R.id.rc);

        // Mode 1 gets an opaque white background; other modes get a light grey that matches the
        // loading view colour set in onContentReady.
        if (mode == 1) {
            recyclerView.setBackgroundColor(0xffffffff);
        } else {
            recyclerView.setBackgroundColor(0xfff5f5f5);
        }
        adapter = new KnowledgeAdapter(mode, app);
        adapter.attachToRecyclerView(recyclerView);
        adapter.setLoadMoreListener(new LoadMoreListener());
        adapter.setupLayout(context, recyclerView, 1);

        recyclerView.setAdapter(adapter);
        request = new DocKnowPlateDetailsRequest(this);
        request.setModuleId(moduleId);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onContentReady() {
        if (loadingView != null) {
            loadingView.setBackgroundColor(0xfff5f5f5);
        }
        // Until onLoadingStatus has fired, showing content starts no fetch; after it has fired,
        // each content-ready call fetches again.
        if (!loadRequested) {
            return;
        }
        onLoadingRetry();
    }

    //改写 当前页面不需要重新加载
    @Override
    public void onLoadingStatus(int newStatus) {
        // Only the first status change counts, and later ones are ignored. If the request is not
        // built yet, the flag is still set, so a later onContentReady does the fetch instead.
        if (this.loadRequested) return;
        this.loadRequested = true;
        if (null == this.request) return;
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        this.request.doRequest();
    }

    @Override
    public void handleResult(int requestId, Object result, String msg, String tag) {
        switch (requestId) {
            case ApiCallback.WHAT_SUCCEED:
                List<Object> items = (List<Object>) result;

                adapter.stopPlaying();

                // A null result is handled as an empty page, so a first page replaces the list
                // with nothing and the empty view then shows.
                if (items == null) {
                    items = new ArrayList<Object>();
                }
                // 首页最多显示3条
                if (mode == 1 && items.size() > 3) {
                    // subList gives a view of the first three items; for example, 7 results in
                    // mode 1 leave 3.
                    items = items.subList(0, 3);
                }

                // The request decides the paging: its first page replaces the adapter's data, and
                // later pages are appended.
                if (request.isFirstPage()) {
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items);
                }

                if (mode != 1) {
                    List<Object> objects = request.getItems();
                    adapter.addItems(objects);
                }

                // 无数据时显示空页面
                showEmpty(adapter.getDataCount() == 0, "暂无相关语音", false);
                break;
            case ApiCallback.WHAT_FAILED:
                loadingFailed();
                break;
            default:
                break;
        }
        // Runs for success, failure and any other id, so the refresh indicator stops before the
        // base class handles the result.
        adapter.stopRefresh();
        super.handleResult(requestId, result, msg, tag);
    }

    class LoadMoreListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean isReload) {
            // Reissues the shared request; its isFirstPage later tells handleResult whether to
            // replace or append.
            request.doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ListUpdateEvent event) {
        // Events whose target, as judged by isTarget, is not this class's name are dropped.
        if (!event.isTarget(getClass().getName())) return;
        // Type -1 updates likes and reads together, 0 only likes and 1 only reads; any other type
        // is ignored. Example: type 0 with likes 12 passes the id and 12 to updateLikes.
        switch (event.type) {
            case -1:
                adapter.updateSnsCounts(event.id, event.likes, event.readNum);
                break;
            case 0:
                adapter.updateLikes(event.id, event.likes);
                break;
            case 1:
                adapter.updateReadNum(event.id, event.readNum);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }
}
