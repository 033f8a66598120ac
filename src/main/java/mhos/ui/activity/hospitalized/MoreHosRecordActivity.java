/*
 * Lists a patient's hospital stays and sends the one chosen back to HospitalizedDetailsActivity.
 * It reads the patient, hospital number, case number, name and a selection key from the extras. It
 * runs a HospitalizedLoader with the same patient settings the details screen uses and shows the
 * reply in a HospitalRecordAdapter, with the key marking the current stay. Tapping a row posts a
 * PayEvent of type 2 addressed to the details screen and then finishes.
 */
package mhos.ui.activity.hospitalized;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.manager.hospitalized.HospitalizedLoader;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.hospitalized.HospitalRecordAdapter;
import mhos.ui.event.PayEvent;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;

import com.list.library.view.LoadMoreListView;

import org.greenrobot.eventbus.EventBus;

public class MoreHosRecordActivity extends TitleBarActivity implements AdapterView.OnItemClickListener{

    private MyRefreshList listView;
    /**
     * 住院记录请求
     */
    HospitalizedLoader request;
    private HospitalRecordAdapter adapter;

    private IllPatRes pat;
    /**
     * From "arg0". It sets the loader's hospital.
     */
    public String hospitalNo;
    private TextView nameTv,medCardTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_more_hos_record,true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "\u4f4f\u9662\u8bb0\u5f55");

        listView=(MyRefreshList) findViewById(R.id.lv);
        listView.setOnItemClickListener(this);

        nameTv=(TextView) findViewById(R.id.pat_name_tv);
        medCardTv=(TextView)findViewById(R.id.pat_compatId_tv);

        pat=(IllPatRes)readSerializableExtra("bean");
        hospitalNo=readStringExtra("arg0");//查询



        //病案号、姓名用于显示，住院记录标识用于选中
        String hospitalCardNo=readStringExtra("arg1");
        String patientName=readStringExtra("arg2");
        String inhospitalrecordnumber=readStringExtra("arg3");

        adapter=new HospitalRecordAdapter();
        adapter.setSelectedKey(inhospitalrecordnumber);

        // TextUtils.isEmpty covers both null and "", so either falls back to the name on the
        // patient record.
        if(TextUtils.isEmpty(patientName)){
            patientName=pat.commpatName;
        }

        nameTv.setText(patientName);
        medCardTv.setText("\u75c5\u6848\u53f7\uff1a"+hospitalCardNo);


        //默认显示脚部加载更多
        listView.setLoadMore(true);
        // Load more calls onLoadingRetry, which reissues the same request with unchanged settings.
        listView.setOnLoadingListener(new LoadListener());
        listView.setAdapter(adapter);

        //加载参数
        request = new HospitalizedLoader(this);
        request.setPatient(hospitalNo, pat.commpatIdcardType,pat.commpatIdcard );
        onLoadingRetry();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hzzyxx result=adapter.getItem(position);

        //通知详情页切换住院记录
        PayEvent event=new PayEvent();
        // Type 2 with cls set to the details class is the combination that onBack there acts on.
        event.type=2;
        event.hosInfo=result;
        event.cls=HospitalizedDetailsActivity.class;
        EventBus.getDefault().post(event);
        // Closes the list so the details screen, now redrawn, is shown again.
        finish();
    }

    class LoadListener implements LoadMoreListView.OnLoadingListener{
        @Override
        public void onLoadMore(boolean isPullDown) {
            MoreHosRecordActivity.this.onLoadingRetry();
        }
    }

    @Override
    protected void onLoadingRetry() {
        request.doRequest();
    }

    @Override
    public void handleServerMessage(int what,Object result, String msg, String tag) {
        if(what==900){
            List<Hzzyxx> records=(List<Hzzyxx>)result;
            // The whole returned list replaces the adapter's contents.
            adapter.setItems(records);
            hideLoading();
        }else{
            clearLoading();
        }
        // Called on success and on failure, so the load-more footer stops in both cases.
        listView.finishLoadMore();
        super.handleServerMessage(what,result, msg, tag);
    }
}
