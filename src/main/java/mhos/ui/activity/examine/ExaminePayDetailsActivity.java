/*
 * Shows a list of payment detail rows for one patient. onCreate reads the patient bean and the
 * arg0 and arg2 strings from the intent, sets them on CompleteDetailsRequest and starts the first
 * load. The response comes back through handleServerMessage, which either fills
 * ProjectPayDetailsAdapter or marks the load as failed.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;

import java.util.List;

import mhos.R;
import mhos.net.pay.CompleteDetailsRequest;
import mhos.ui.payment.ProjectPayDetailsAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

/**
 * describe:支付详情
 */

public class ExaminePayDetailsActivity extends TitleBarActivity {

    MyRefreshList refreshList;
    private CompleteDetailsRequest presenter;
    private ProjectPayDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_list_swipe, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "支付详情");

        refreshList = (MyRefreshList) findViewById(R.id.lv);
        refreshList.setOnLoadingListener(null);

        adapter = new ProjectPayDetailsAdapter();
        refreshList.setAdapter(adapter);

        // The bean extra must be present, because obj is dereferenced below without a null check
        // to read commpatIdcard and getOptionKh().
        IllPatRes obj = (IllPatRes) readSerializableExtra("bean");
        presenter = new CompleteDetailsRequest(this);
        String hosid = readStringExtra("arg0");
        readStringExtra("arg1");
        String physicalnum = readStringExtra("arg2");

        presenter.setCompleteDetailsParams(hosid,physicalnum,obj.commpatIdcard,obj.getOptionKh());
        // The first request goes through onLoadingRetry, so the initial load and a user retry
        // share one path.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int requestCode, Object response, String msg, String tag) {
        switch (requestCode) {
            case ApiCallback.WHAT_SUCCEED:
                // On success the response is handed to the adapter as its row list. Any other code
                // leaves the list as it was and shows the failed state.
                List items = (List) response;
                adapter.setData(items);
                clearLoading();
                break;
            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(requestCode, response, msg, tag);
    }
}
