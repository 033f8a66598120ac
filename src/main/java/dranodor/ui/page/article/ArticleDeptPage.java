/*
 * Shows one paged article section for a department and sort key, and loads nothing until the
 * section is first selected. onLoadingStatus records that request once. If the loader already
 * exists, it starts page one right away; otherwise onContentReady starts it once the content is
 * built. Pull-to-refresh resets the loader's page, and load-more asks for the next page.
 * handleResult replaces the list for the first page, appends later pages, and turns the footer on
 * or off with hasMore.
 */
package dranodor.ui.page.article;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.manager.article.ArticleSearchLoader;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.doctor.article.ArticleAdapter;

/**
 * 健康集市：一个文章板块（最新 NEW / 最热 HOT / 某科室）的医生文章，分页；第一次显示时才加载
 */
public class ArticleDeptPage extends BaseLoadingPage {

    private final String deptId;
    private final String artType;
    private ArticleAdapter adapter;
    private ArticleSearchLoader loader;
    private boolean loadRequested;

    public ArticleDeptPage(Context context, String deptId, String artType) {
        super(context, true);
        this.deptId = deptId;
        this.artType = artType;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mbase_view_rc);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rc);
        adapter = new ArticleAdapter(context);
        adapter.setItemClickEnabled(true);
        adapter.attachToRecyclerView(recyclerView);
        adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoad(boolean refresh) {
                if (refresh) {
                    loader.resetPage();
                }
                loader.doRequest();
            }
        });
        adapter.setupLayout(context, recyclerView, 1);
        recyclerView.setAdapter(adapter);
        loader = new ArticleSearchLoader(this);
        loader.setDeptId(deptId);
        // 科室板块按最新排
        loader.setSortKey(artType == null ? "NEW" : artType);
    }

    @Override
    public void onContentReady() {
        // Covers selection that arrives before initContent, when loader was still null and
        // onLoadingStatus skipped the request.
        if (loadRequested) {
            onLoadingRetry();
        }
    }

    /**
     * 板块被选中时调用；只加载一次
     */
    @Override
    public void onLoadingStatus(int position) {
        if (loadRequested) {
            return;
        }
        loadRequested = true;
        // loader is created in initContent; before that, the first request is left to
        // onContentReady.
        if (loader != null) {
            onLoadingRetry();
        }
    }

    @Override
    public void onLoadingRetry() {
        loader.resetPage();
        loader.doRequest();
    }

    @Override
    public void handleResult(int what, Object data, String msg, String other) {
        // 705 carries the article list; 706 switches the page to its failed state.
        if (what == 705) {
            List<DocArticleRes> list = (List<DocArticleRes>) data;
            if (list == null) {
                list = new ArrayList<>();
            }
            // isFirstPage decides between replace and append, so a refresh after resetPage drops
            // the old rows.
            if (loader.isFirstPage()) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
            adapter.setFooterEnabled(loader.hasMore());
            showEmpty(adapter.getDataCount() == 0, "暂无文章", false);
        } else if (what == 706) {
            loadingFailed();
        }
        // Runs for every result code, so the refresh indicator is always stopped.
        adapter.stopRefresh();
        super.handleResult(what, data, msg, other);
    }
}
