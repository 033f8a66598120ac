/*
 * Shows a paged list of bookings for the id read from extra "arg0". onStart resets to the first
 * page and reloads, so returning to this screen always refreshes it. Pull-to-refresh and load-more
 * go through LoadingListener, and each response either replaces or extends the rows. A cancel
 * button on a row opens a reason dialog. The reason and that row's id go out on a separate
 * request, and its success reloads from page one.
 */
package lorletor.ui.activity.precontract;

import android.os.Bundle;

import java.util.List;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

import com.list.library.adapter.BaseListAdapter;
import com.list.library.view.LoadMoreListView;
import com.retrofits.net.common.HttpConfig;

import lorletor.R;
import lorletor.net.precontract.ServeAppointCancelTask;
import lorletor.net.precontract.ServeAppointListTask;
import lorletor.net.res.precontract.ContractServeAppointVo;
import lorletor.ui.dialog.common.CancelReasonDialog;
import lorletor.ui.precontract.PrecontractListAdapter;

public class MServicePrecontractListActivity extends TitleBarActivity implements BaseListAdapter.OnItemMoveListener {
    private ServeAppointListTask listApi;
    private ServeAppointCancelTask cancelApi;

    private MyRefreshList listView;
    private PrecontractListAdapter adapter;

    private String precontractId;

    private CancelReasonDialog cancelDialog;
    /**
     * Row position saved each time the dialog opens; the single shared listener reads it when the
     * action fires, so it always cancels the latest row tapped.
     */
    private int cancelPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_precontract_list, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "\u6211\u7684\u9884\u7ea6");

        precontractId = readStringExtra("arg0");
        listApi = new ServeAppointListTask(this);
        listApi.setContractId(precontractId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting here means every return to the screen restarts from page one.
        listApi.resetPage();
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        listApi.doRequest();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        listView = (MyRefreshList) findViewById(R.id.list);

        listView.setLoadMore(true);
        listView.setOnLoadingListener(new LoadingListener());

        adapter = new PrecontractListAdapter(this);
        adapter.setOnItemMoveListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        super.handleServerMessage(what, obj, msg, tag);
        switch (what) {

            default:
                clearLoading();
                break;

            case ApiCallback.WHAT_SUCCEED:
                List<ContractServeAppointVo> list = (List<ContractServeAppointVo>) obj;
                // Null or empty shows the empty state, but the list still goes on to the adapter
                // below.
                if (list == null || list.size() == 0) {
                    showEmpty(true, true);
                } else {
                    hideLoading();
                }
                // isFirstPage picks replace or append, so page-one results after resetPage wipe
                // the old rows.
                if (listApi.isFirstPage())
                    adapter.setItems(list);
                else
                    adapter.addItems(list);
                // Load-more stays on only while the request reports more pages.
                listView.setLoadMore(listApi.hasMore());
                break;
        }
        // Runs for every message, success or failure, so the load-more indicator always stops.
        listView.finishLoadMore();
    }

    @Override
    public void onItemMoved(final int position, int id) {
        if (id == R.id.cancel_precontract_tv)
        {
            // The dialog and its listener are built once and then reused for every cancel.
            if (cancelDialog == null) {
                cancelDialog = new CancelReasonDialog(MServicePrecontractListActivity.this);
                cancelDialog.setListener(new BaseDialog.DialogActionListener() {
                    @Override
                    public void onAction(int i, int button, String... params) {
                        if(cancelApi == null) {
                            // The cancel request uses its own callback instead of
                            // handleServerMessage, so its result never reaches the list-paging
                            // code.
                            cancelApi = new ServeAppointCancelTask(new HttpConfig() {
                                @Override
                                public void onServerEvent(int requestId, final Object baseResultEntity, String errorMessage, String tag) {
                                    // A failure shows the server's message; a success resets to
                                    // page one and reloads the list.
                                    if (requestId != ApiCallback.WHAT_SUCCEED)
                                        ToastUtil2.showToast(errorMessage);
                                    else {
                                        listApi.resetPage();
                                        onLoadingRetry();
                                    }
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onProgress(int what, String url, String path, long total, long current) {

                                }
                            });
                        }
                        // params[0] is the cancel reason chosen in the dialog
                        cancelApi.cancelServeAppoint(adapter.getItems().get(cancelPosition).id,
                                params[0]);
                        cancelApi.doRequest();
                        // The loading dialog is closed in the callback for either outcome.
                        showLoadingDialog();
                    }
                });
            }
            cancelPosition = position;
            cancelDialog.show();
        }
    }

    class LoadingListener implements LoadMoreListView.OnLoadingListener {
        LoadingListener() {
        }

        @Override
        public void onLoadMore(boolean isRefresh) {
            // A refresh starts from page one; a plain load-more sends the request with whatever
            // page listApi now holds.
            if (isRefresh) {
                listApi.resetPage();
            }
            onLoadingRetry();
        }
    }
}
