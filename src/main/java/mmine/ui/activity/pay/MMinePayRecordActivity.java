/*
 * Shows the user's consumption records as a paged list under a dark title bar. onCreate wires the
 * list, the adapter and a PayRecordRequest, then fires the first page. Pull-to-refresh and
 * load-more both pass through RefreshListener, which resets the request's page on a refresh. Every
 * response lands in handleServerMessage, which fills or extends the adapter and sets the list's
 * load-more and empty states.
 */
package mmine.ui.activity.pay;

import android.os.Bundle;

import java.util.List;

import com.list.library.view.LoadMoreListView;

import mmine.R;
import mmine.net.illpat.pay.PayRecordRequest;
import mmine.ui.payrecord.PayRecordAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

public class MMinePayRecordActivity extends TitleBarActivity {
    private PayRecordRequest payRecordRequest;
    private PayRecordAdapter adapter;
    private MyRefreshList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mmine_pay_record, true);
        list=findViewById(R.id.lv);

        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1,"消费记录");

        list.setOnLoadingListener(new RefreshListener());
        list.setLoadMore(true);
        adapter=new PayRecordAdapter();
        list.setAdapter(adapter);
        payRecordRequest=new PayRecordRequest(this);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        payRecordRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int flag, Object obj, String msg, String other) {
        if (flag!=ApiCallback.WHAT_SUCCEED){
            loadingFailed();
        }else {
            List data=(List)obj;
            // The request's own page state decides the branch: a refresh or the first load
            // replaces the rows, and any later page appends to them.
            if (payRecordRequest.isFirstPage()){
                adapter.setItems(data);
            }else {
                adapter.addItems(data);
            }
            // Load-more stays on only while the request reports further pages.
            list.setLoadMore(payRecordRequest.hasMore());
            // The empty view shows only when the first page came back with zero rows.
            showEmpty((payRecordRequest.isFirstPage()&&data.size()==0),true);
        }
        // Runs on success and on failure, so the loading footer always stops.
        list.finishLoadMore();
        super.handleServerMessage(flag, obj, msg, other);
    }

    class RefreshListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean start) {
            if (start){
                payRecordRequest.resetPage();
            }
            onLoadingRetry();
        }
    }
}
