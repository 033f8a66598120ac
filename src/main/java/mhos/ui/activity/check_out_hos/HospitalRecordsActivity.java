/*
 * Lists a patient's hospital stays and opens a stay's summary when one is tapped. onCreate reads
 * the patient bean and string extras, fills the header, and wires the refreshable list to the
 * adapter. It also sets up a HospitalizedLoader with the hospital number and the patient's ID card
 * fields, then starts the first load. Every load goes through onLoadingRetry, and
 * handleServerMessage puts the reply into the adapter.
 */
package mhos.ui.activity.check_out_hos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import com.list.library.view.LoadMoreListView;
import mhos.R;
import mhos.net.manager.hospitalized.HospitalizedLoader;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.hospitalized.HospitalRecordShowAdapter;
import mhos.ui.activity.hospitalized.CheckOutSummaryActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;

/**
 * 查出院信息/住院记录
 */
public class HospitalRecordsActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Created once in onCreate and reused for every reload, so its patient parameters are set only
     * once.
     */
    HospitalizedLoader request;

    public String hospitalNo;
    private IllPatRes patient;
    private MyRefreshList listView;
    private HospitalRecordShowAdapter adapter;
    
    private TextView patNameTv, patIdTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_records);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "住院记录");
        listView = (MyRefreshList) findViewById(R.id.lv);
        listView.setOnItemClickListener(this);

        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patIdTv = (TextView) findViewById(R.id.pat_compatId_tv);
        // The "bean" extra is required: its name is the fallback when arg2 is empty, and its ID
        // card fields feed the loader.
        patient = (IllPatRes) readSerializableExtra("bean");
        hospitalNo = readStringExtra("arg0");
        String patCode = readStringExtra("arg1");
        String patName = readStringExtra("arg2");
        String selectedKey = readStringExtra("arg3");

        adapter = new HospitalRecordShowAdapter();
        adapter.setSelectedKey(selectedKey);

        if (TextUtils.isEmpty(patName)) patName = patient.commpatName;
        patNameTv.setText(patName);
        patIdTv.setText("病案号：" + patCode);
        listView.enableRefresh();
        listView.setOnLoadingListener(new LoadMoreListener());
        listView.setAdapter(adapter);
        request = new HospitalizedLoader(this);
        request.setPatient(hospitalNo, patient.commpatIdcardType, patient.commpatIdcard);
        onLoadingRetry();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hzzyxx bean = adapter.getItem(position);
        bean.pat = patient;
        ActivityNavigator.startActivity(CheckOutSummaryActivity.class, bean);
    }

    class LoadMoreListener implements LoadMoreListView.OnLoadingListener {

        @Override
        public void onLoadMore(boolean isReload) {
            onLoadingRetry();
        }
    }

    @Override
    protected void onLoadingRetry() {
        request.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        // Only code 900 carries a record list; any other code just clears the loading view. In
        // both cases the list spinner is stopped before the base class handles the message.
        switch (what) {
            case 900:
                List<Hzzyxx> list = (List<Hzzyxx>) result;
                adapter.setItems(list);
                hideLoading();
                break;
            default:
                clearLoading();
                break;
        }
        listView.loadingComplete();
        super.handleServerMessage(what, result, msg, tag);
    }
}
