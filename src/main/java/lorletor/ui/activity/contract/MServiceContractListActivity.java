/*
 * Lists the user's contract records in a paged list and switches a right-side title-bar action for
 * applying to sign. ContractListCall fetches the pages, and handleServerMessage takes the results.
 * It replaces or appends to SignRecordAdapter's items depending on whether the call is on its
 * first page. Both the list's load-more listener and onStart go through onLoadingRetry, which asks
 * the call to refresh. Tapping the right bar item opens the organization list.
 */
package lorletor.ui.activity.contract;

import android.os.Bundle;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

import com.list.library.view.LoadMoreListView;

import lorletor.R;
import lorletor.net.contract.ContractListCall;
import lorletor.net.res.service.ContractDocRecordVo;
import lorletor.ui.activity.organization.MServiceOrganizationListActivity;
import lorletor.ui.contract.SignRecordAdapter;

public class MServiceContractListActivity  extends TitleBarActivity {
    private ContractListCall contractApi;
    private MyRefreshList refreshList;
    private SignRecordAdapter contractAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_contract_list,true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"签约记录");

        contractApi = new ContractListCall(this);
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        contractApi.refresh();
    }

    @Override
    protected void onStart() {
        // Reloading on every start refreshes the records when the user returns from another
        // screen, such as the organization list. handleServerMessage dismisses the loading dialog.
        super.onStart();
        showLoadingDialog();
        onLoadingRetry();
    }

    @Override
    public void handleServerMessage(int type, Object result, String msg, String tag) {
        super.handleServerMessage(type, result, msg, tag);
        switch (type){
            case ApiCallback.WHAT_SUCCEED://列表数据
                List<ContractDocRecordVo> lst = (List<ContractDocRecordVo>) result;
                // A null or empty response shows the apply label, and on the first page the empty
                // state. It still reaches setItems or addItems below.
                if (lst == null || lst.size() == 0) {
                    if (contractApi.isFirstPage()) {
                        showEmpty(true, true);
                    }
                    updateApplyButton(true, lst);
                } else {
                    updateApplyButton(false, lst);
                    hideLoading();
                }
                // setItems replaces the list on the first page, and later pages are appended.
                // Load-more stays enabled only while the call reports more pages.
                if (contractApi.isFirstPage()) {
                    contractAdapter.setItems(lst);
                } else {
                    contractAdapter.addItems(lst);
                }
                refreshList.setLoadMore(contractApi.hasMore());
                break;
            default:
                clearLoading();
                break;

        }
        // Runs for every response type, success or not, so the dialog and the load-more spinner
        // are closed after each reply.
        dismissLoadingDialog();
        refreshList.finishLoadMore();
    }

    /**
     * Bar slot 2 shows "申请签约" when the list is empty or no record reports isContract, and its text
     * is cleared once any record does. For example, with three records where only the second is a
     * contract, the loop stops at the second and the bar text ends up empty. The empty flag
     * returns before the loop, so a null list is never iterated.
     */
    private void updateApplyButton(boolean empty, List<ContractDocRecordVo> lst) {
        if (empty) {
            setBarTextWithColor(2,getResources().getColor(R.color.colorblue),"申请签约");
            return;
        }
        int result = 0;
        for (ContractDocRecordVo recordVo : lst) {
            if (recordVo.isContract()) {
                result = 1;
                break;
            }
        }

        if (result == 0) {
            setBarTextWithColor(2,getResources().getColor(R.color.colorblue),"申请签约");
            return;
        }

        setBarTextWithColor(2, getResources().getColor(R.color.colorblue),"");

    }



    @Override
    protected void onViewReady() {
        super.onViewReady();
        refreshList = (MyRefreshList) findViewById(R.id.list);
        contractAdapter = new SignRecordAdapter();
        refreshList.setAdapter(contractAdapter);
        refreshList.setLoadMore(true);
        refreshList.setOnLoadingListener(new LoadingListener());
    }

    class LoadingListener implements LoadMoreListView.OnLoadingListener{

        @Override
        public void onLoadMore(boolean autoLoad) {
            // An auto load resets the call to its first page before requesting, so the result
            // replaces the list. Otherwise the next page is requested and appended.
            if(autoLoad)
                contractApi.resetPage();
            onLoadingRetry();
        }

    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        ActivityNavigator.startActivity(MServiceOrganizationListActivity.class);
    }
}
