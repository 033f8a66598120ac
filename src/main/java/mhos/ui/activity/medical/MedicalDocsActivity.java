/*
 * Lists the doctors who can interpret a report, paged through MedicalDocRequest into
 * DoctorAdapter. A reply for the first page replaces the list, and later pages are appended, with
 * load-more enabled only while the presenter reports more data. Tapping a doctor fills a single
 * reused MedicalDocDialog. Its two actions either open the doctor's evaluations or start a
 * consultation that carries the report date and summary received from MedicalDetailsActivity as
 * "arg0" and "arg1".
 */
package mhos.ui.activity.medical;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.library.baseui.util.number.NumberUtil;
import com.list.library.view.LoadMoreListView;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.List;

import mhos.R;
import mhos.net.medical.MedicalDocRequest;
import mhos.net.res.medical.MedicalDoc;
import mhos.ui.doctor.DoctorAdapter;
import mhos.ui.view.dialog.MedicalDocDialog;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.ConsultBean;
import modulebase.net.manager.ApiCallback;

/**
 * 名称：报告解读feed页面
 */

public class MedicalDocsActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    private RefreshCustomList listView;
    private MedicalDocRequest presenter;

    private MedicalDocDialog dialog;
    private DoctorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_medical_doc,true);
        this.applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"报告解读");

        listView = (RefreshCustomList) findViewById(R.id.lv);
        adapter = new DoctorAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // One listener serves both pull-to-refresh and load-more, and byUser decides which.
        listView.setOnLoadingListener(new DocsLoadingListener());

        presenter = new MedicalDocRequest(this);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                List<MedicalDoc> items = (List<MedicalDoc>) data;

                // isFirstPage decides between replacing and appending, so a refresh does not leave
                // old rows behind.
                if (presenter.isFirstPage()) {
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items);
                }

                // Load-more stays enabled only while the presenter reports further pages.
                listView.setLoadMore(presenter.hasMore());
                clearLoading();
                break;

            default:
                hideLoading();
                break;
        }

        // Runs for every code, so the load-more indicator also stops when a request fails.
        listView.finishLoadMore();
        super.handleServerMessage(what, data, message, tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedicalDoc item = adapter.getItem(position);
        // The dialog is built on the first tap and then reused. Its listener is this activity, so
        // button presses reach onAction.
        if (dialog == null) {
            dialog = new MedicalDocDialog(this);
            dialog.setListener(this);
        }

        // The doctor is reset on every tap, so dialog.getDoc() in onAction always returns the most
        // recently tapped row.
        dialog.setDoc(item);
        dialog.show();
    }


    class DocsLoadingListener implements LoadMoreListView.OnLoadingListener{
        @Override
        public void onLoadMore(boolean byUser) {
            // A user-triggered pull resets paging, so the reply counts as the first page and
            // replaces the list. Otherwise the request runs with the presenter's current page
            // state and its items are appended.
            if (byUser) presenter.resetPage();
            onLoadingRetry();
        }
    }

    @Override
    public void onAction(int tag, int id, String... text) {
        // Action id 1 opens the doctor's evaluations, passing only the doctor id. The activity
        // class is looked up by name through app.
        if (id == 1) {
            MedicalDoc doc = dialog.getDoc();
            ActivityNavigator.startActivity(app.getActivityClass("DocEvaluatesActivity"), new String[]{doc.id});
        } else if (id == 2) {
            MedicalDoc doc = dialog.getDoc();
            // Action id 2 copies the doctor's profile fields one by one into a ConsultBean for the
            // consultation screen.
            ConsultBean serialData = new ConsultBean();
            serialData.docId = doc.id;
            serialData.docName = doc.docName;
            serialData.docAvatar = doc.docAvatar;
            serialData.docGender = doc.docGender;
            serialData.deptName = doc.deptName;
            serialData.hosName = doc.hosName;
            serialData.docTitle = doc.docTitle;
            serialData.docSkill = doc.docSkill;
            serialData.price = doc.getPicConsultPrice();
            // reportDate and content come from this activity's own intent extras, not from the doctor
            // record.
            serialData.reportDate = this.readStringExtra("arg0");
            serialData.content = this.readStringExtra("arg1");
            // The remaining reply count arrives as a string and is parsed with 0 given as the
            // default.
            serialData.msgCount = NumberUtil.parseInt(doc.consultCanReplyNumber, 0);
            ActivityNavigator.startActivity(app.getActivityClass("MDocConsultMedicalActivity"), serialData);
        }
    }
}
