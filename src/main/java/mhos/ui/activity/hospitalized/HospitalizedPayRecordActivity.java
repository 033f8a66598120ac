/*
 * Lists the prepayment records of the stay passed in as "bean". onCreate fills the patient header
 * from that record and sets up a HospitalPayRecordLoader with the hospital number from "arg0", the
 * id card of the attached patient, the patient code and the stay's record number. It then starts
 * the loader, and onLoadingRetry reruns the same query. handleServerMessage puts the reply's
 * paymentrecord list into the PayRecordAdapter.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mhos.R;
import mhos.net.manager.hospitalized.HospitalPayRecordLoader;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.hospitalized.PayRecordAdapter;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

public class HospitalizedPayRecordActivity extends TitleBarActivity {
    MyRefreshList recordList;
    private HospitalPayRecordLoader recordRequest;
    /**
     * Created before the first request, because handleServerMessage writes into it.
     */
    private PayRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_pay_record, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "\u7f34\u8d39\u8bb0\u5f55");


        recordList = (MyRefreshList) findViewById(R.id.lv);

        // The caller must have set pat on this record, because its id card is read below.
        Hzzyxx hzzyxx = (Hzzyxx) readSerializableExtra("bean");
        String hospitalNo=readStringExtra("arg0");
        fillPatInfo(hzzyxx);
        //查询患者信息
        String batchNo = hzzyxx.pat.commpatIdcard;
        //加载缴费记录
        recordRequest = new HospitalPayRecordLoader(this);
        // The batchNo argument holds the patient's id card number.
        recordRequest.setRecordQuery(hospitalNo, batchNo,hzzyxx.patientcode,hzzyxx.inhospitalrecordnumber);

        adapter = new PayRecordAdapter();
        recordList.setAdapter(adapter);


        // Starts only after the adapter is attached, so a reply always finds one.
        onLoadingRetry();

    }

    @Override
    protected void onLoadingRetry() {
        recordRequest.doRequest();
    }

    /**
     * Same state rendering as the pay screen. An unknown state hides the stay block and returns
     * before the detail fields are filled.
     */
    private void fillPatInfo(Hzzyxx item){

        TextView patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        TextView medCardTv = (TextView) findViewById(R.id.pat_compatId_tv);
        TextView stateTv = (TextView) findViewById(R.id.inhos_tpye_tv);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.pat_content_ll);
        TextView deptTv = (TextView) findViewById(R.id.pat_dept_tv);
        TextView bedTv =(TextView) findViewById(R.id.pat_bed_no_tv);
        TextView inTimeTv =(TextView) findViewById(R.id.pat_intime_tv);
        TextView outTimeTv =(TextView) findViewById(R.id.pat_outtime_tv);


        patNameTv.setText(item.patientname);
        medCardTv.setText("\u75c5\u6848\u53f7\uff1a" + item.medcardno);


        int state = item.getState();
        if (state == 1) {
            stateTv.setText("\u5728\u9662");
            stateTv.setTextColor(Color.parseColor("#F6AD3C"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
        } else if (state == 2) {
            stateTv.setText("\u5df2\u51fa\u9662");
            stateTv.setTextColor(Color.parseColor("#1DBEBE"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));
        } else {
            stateTv.setText("\u6682\u65e0\u5165\u9662\u4fe1\u606f");
            stateTv.setTextColor(Color.parseColor("#FB3559"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
            contentLayout.setVisibility(View.GONE);
            return;
        }

        deptTv.setText(item.deptname);
        bedTv.setText("\u5e8a\u53f7\uff1a"+item.getBedid());
        inTimeTv.setText(item.getInTime() + "  \u5165\u9662");
        outTimeTv.setText(item.getOutTime() + "  \u51fa\u9662");

    }

    @Override
    public void handleServerMessage(int what,Object result, String msg, String tag) {
        if(what==ApiCallback.WHAT_SUCCEED){
            HospitalizedPayRecordRes payRecordRes=(HospitalizedPayRecordRes)result;
            // A null result is replaced by a new empty instance, so the adapter still receives its
            // paymentrecord field.
            if(payRecordRes==null){
                payRecordRes=new HospitalizedPayRecordRes();
            }
            adapter.setItems(payRecordRes.paymentrecord);
            hideLoading();
        }else{
            // On failure, the loading view is cleared and the list stays as it was.
            clearLoading();
        }



        super.handleServerMessage(what,result, msg, tag);
    }
}
