/*
 * Pages through prescription orders filtered by the status passed to the constructor, with
 * swipe-to-refresh and load-more. A load requested before onContentReady creates the request is
 * remembered in pendingLoad and run once the request exists. Replies with code 700 replace the
 * rows on the first page and append them on later pages. Code 701 clears loading.
 */
package mroom.ui.d.list;

import android.content.Context;

import com.list.library.view.LoadMoreListView;

import java.util.List;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.view.layout.MyRefreshList;

import mroom.R;
import mroom.net.drug.PrescriptionListRequest;
import mroom.ui.recipeorder.RecipeOrderAdapter;

public class BespeakListFragment extends BaseLoadingPage {

    private int type;
    /**
     * pendingLoad defers a load requested before the request object exists. loadingFlag is set
     * when a request starts and cleared by setLoadingTexts.
     */
    private boolean loadingFlag, pendingLoad;
    private MyRefreshList refreshList;
    private PrescriptionListRequest presenter;
    private RecipeOrderAdapter listAdapter;

    public BespeakListFragment(Context context, int type) {
        super(context, true);
        this.type = type;
    }

    @Override
    protected void initContent() {

        setContentLayout(R.layout.mbase_view_list_swipe);

        refreshList = (MyRefreshList) findViewById(R.id.lv);
        refreshList.enableRefresh();
        onRefreshLayoutReady(refreshList.getSwipeLayout());
        refreshList.setOnLoadingListener(new LoadMoreListener());
        listAdapter = new RecipeOrderAdapter();
        refreshList.setAdapter(listAdapter);
    }

    @Override
    public void onContentReady() {
        presenter = new PrescriptionListRequest(this);
        presenter.setStatus(type);
        // Runs the load that was requested before the request existed.
        if (pendingLoad) {
            pendingLoad = false;
            onLoadingRetry();
        }
    }

    //loading会走的逻辑
    @Override
    public void onLoadingStatus(int status) {
        // No new request starts while loadingFlag is set.
        if (loadingFlag)
            return;
        onLoadingRetry();
    }

    /****************************************************
     **************进入时刷新 网络操作开始*****************
     ****************************************************/

    //loading再次 刷新数据 ,或刷新数据
    @Override
    public void onLoadingRetry() {
        if (presenter == null) {
            pendingLoad = true;
        } else {
            loadingFlag = true;
            presenter.doRequest();
        }
    }

    //获取data 并且赋值
    @Override
    public void handleResult(int what, Object data, String method, String id) {
        switch (what) {
            //获取处方单
            case 700:
                List list = (List) data;
                // The first page replaces the rows and later pages append, so the adapter holds
                // every page loaded so far.
                if (presenter.isFirstPage())
                    listAdapter.setItems(list);
                else
                    listAdapter.addItems(list);
                // Load-more stays enabled only while the request reports more pages.
                refreshList.setLoadMore(presenter.hasMore());
                showEmpty(listAdapter.getCount() == 0, true);
                break;
            case 701:
                clearLoading();
                break;
        }
        // Called for every code so the refresh and load-more indicators stop.
        refreshList.loadingComplete();
        super.handleResult(what, data, method, id);
    }

    class LoadMoreListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean nextPage) {
            // When the listener passes true, the page is reset before loading again.
            if (nextPage)
                presenter.resetPage();
            onLoadingRetry();
        }
    }

    @Override
    public void setLoadingTexts(String... texts) {
        // Acts only while a load started by onLoadingRetry is flagged. It then clears the flag,
        // resets the page and shows the full loading view.
        if (!loadingFlag)
            return;
        loadingFlag = false;
        presenter.resetPage();
        showLoading();
    }

    /****************************************************
     **************进入时刷新 网络操作结束*****************
     ****************************************************/
}
