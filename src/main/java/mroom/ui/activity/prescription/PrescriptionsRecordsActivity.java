/*
 * Lists prescription records for the patient and hospital id given in the extras. Query parameters
 * are set once in onCreate from the patient's patId, id, selected card and ID number, so every
 * onLoadingRetry repeats the same InvoiceListTask query. Each reply either fills
 * PrescriptionRecordAdapter and clears loading or marks loading as failed.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.prescription.InvoiceListTask;
import mroom.ui.adapter.prescription.PrescriptionRecordAdapter;

public class PrescriptionsRecordsActivity extends TitleBarActivity {
    MyRefreshList listView;
    private IllPatRes pat;
    private String hosId;
    private PrescriptionRecordAdapter adapter;
    private InvoiceListTask recordsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescriptions_records);
        setBarTextOnly(1, "处方记录");
        showBackIcon();
        applyDarkStyle();

        pat = (IllPatRes) readSerializableExtra("bean");
        hosId = readStringExtra("arg0");
        listView = (MyRefreshList) findViewById(R.id.lv);

        recordsTask = new InvoiceListTask(this);
        // The selected card is read only here, so retries keep using the card chosen when the
        // screen opened.
        recordsTask.setQueryParams(pat.patId, pat.id, hosId, pat.getOptionKh(), pat.commpatIdcard);

        adapter = new PrescriptionRecordAdapter(this);
        listView.setAdapter(adapter);

        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        recordsTask.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        // Any reply code other than 300 counts as a failure.
        if (what != ApiCallback.WHAT_SUCCEED) {
            loadingFailed();
        } else {
            // The reply is used as a raw List and replaces the adapter's items.
            List list = (List) obj;
            adapter.setItems(list);
            clearLoading();
        }
        // The loading dialog is dismissed on success and on failure.
        dismissLoadingDialog();
        super.handleServerMessage(what, obj, msg, tag);
    }
}
