/*
 * Loads one patient's unpaid invoices for a hospital into a refreshable list. initContent sets up
 * the layout and configures an UnpaidInvoiceTask with the patient's identifiers, hospital id,
 * optional card and id card. It attaches an adapter built on the patient and fires the request at
 * once. The task answers in handleResult, which fills the adapter on success or clears the loading
 * state otherwise, and then passes the result to the base page.
 */
package mroom.ui.invoice2;

import android.content.Context;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.prescription.UnpaidInvoiceTask;
import mroom.ui.invoice.UnpaidInvoiceAdapter;

public class PatRecordListFragment extends BaseLoadingPage {

    MyRefreshList listView;

    private UnpaidInvoiceTask presenter;
    private UnpaidInvoiceAdapter adapter;
    private IllPatRes pat;
    private String hosId;
    private String hosName;

    public PatRecordListFragment(Context context, IllPatRes pat, String hosId, String hosName) {
        super(context, true);
        this.pat = pat;
        this.hosId = hosId;
        this.hosName = hosName;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mbase_view_list_more);
        listView = (MyRefreshList) findViewById(R.id.lv);
        presenter = new UnpaidInvoiceTask(this);
        // Query parameters are set once here, before the first request, and every later retry
        // reuses them through doRequest.
        presenter.setQueryParams(pat.patId, pat.id, hosId, pat.getOptionKh(), pat.commpatIdcard);
        adapter = new UnpaidInvoiceAdapter(pat);
        listView.setAdapter(adapter);
        onLoadingRetry();

    }

    @Override
    public void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleResult(int flag, Object result, String msg, String totalNumber) {
        switch (flag) {
            case ApiCallback.WHAT_SUCCEED:
                List list = (List) result;
                adapter.setItems(list);
                // The empty view is decided from the adapter count after setItems, so a success
                // with no rows shows the empty state.
                showEmpty(adapter.getCount() == 0, true);
                break;
            default:
                clearLoading();
        }
        super.handleResult(flag, result, msg, totalNumber);
    }

}
