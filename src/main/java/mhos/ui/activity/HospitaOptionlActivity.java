/*
 * Shows a hospital list and, on a tap, sends the chosen hospital to a destination that depends on
 * the page type read from "arg0". onCreate reads the extras, sets the title and the right bar
 * text, wires the adapter, and starts the hospital request. handleServerMessage fills the list on
 * 2223, or clears the loading layer on 2224. A tap stores the row in selectedHospital and then
 * branches by type. Type "1" posts a selection event and closes, "3" and "4" open departments in
 * mode 1 or 2, and "5" opens the guided departments. Any other type shows a bottom picker whose
 * result also reaches openDepts with that stored hospital.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalCall;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.registered.adapter.HospitalListAdapter;
import mhos.ui.activity.disease_history.HospitaliDiseaseHisActivity;
import mhos.ui.activity.e_invoice.HospitalInvoiceHisActivity;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import mhos.ui.event.HospitalSelectEvent;
import mhos.ui.popup.picker.BottomPickerPopup;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

/**
 * 功能：选择医院
 */
public class HospitaOptionlActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    ListView listView; //医院列表
    private HospitalListAdapter hospitalAdapter; //医院列表适配器
    private HospitalCall hospitalCall; //医院列表请求
    private YyghYyxx selectedHospital; //选中的医院信息
    private SymptomDeptRes symptomDept; //智导诊断出的科室
    private String type;  //页面类型
    private BottomPickerPopup popup;
    private TextView timeTv;//当日挂号时间
    /**
     * Shown in timeTv only for types "3" and "4", and only when the extra is not empty.
     */
    private String time;//当日挂号时间




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_option);
        applyDarkStyle();//初始化到绿黑样式
        showBackIcon();
        listView = (ListView) findViewById(R.id.lv);
        timeTv = findViewById(R.id.tv_time);
        type = readStringExtra("arg0");
        time = readStringExtra("arg1");
        // Only the type "5" tap path reads this, taking its stdDeptId and deptName.
        symptomDept = (SymptomDeptRes) readSerializableExtra("bean");
        String title = "选择医院";
        if(type.equals("3")){
            timeTv.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(time)){
                timeTv.setText(time);
            }
            title="预约挂号";
        }

        if(type.equals("4")){
            timeTv.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(time)){
                timeTv.setText(time);
            }
            title="当日挂号";
        }

        setBarTextOnly(1, title); //设置title
        // Types "6" and "1" get an empty right bar text. Every other type shows "我的挂号", which
        // onRightClick handles.
        setBarTextOnly(2, (type.equals("6")||type.equals("1"))?"": "我的挂号");
        hospitalAdapter = new HospitalListAdapter(this);
        listView.setAdapter(hospitalAdapter);
        listView.setOnItemClickListener(this);
        hospitalCall = new HospitalCall(this); //医院列表回调
        loadHospitals("330000");
    }

    @Override
    protected void onRightClick() {
        // A guest gets a toast and the login screen, and the order list stays closed.
        if(!isLogin){
            ToastUtil2.showToast("请登录");
            ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            return;
        }
        ActivityNavigator.startActivity(RegisteredOrderActivity.class);
    }

    /**
     * 加载所有医院
     * @param regionId
     */
    public void loadHospitals(String regionId) {
            // A null city id is set before each request. The request itself goes through
            // onLoadingRetry, so the retry button repeats the same call.
            hospitalCall.setCityId(null);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        hospitalCall.doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Kept so openDepts and the popup result can use the same hospital.
        selectedHospital = (YyghYyxx) adapterView.getItemAtPosition(i);
        if("1".equals(type)){
            HospitalSelectEvent event = new HospitalSelectEvent();
            event.setClsName(HospitaliPatQueryActivity.class, HospitaliDiseaseHisActivity.class, HospitalInvoiceHisActivity.class);
            event.hospital = selectedHospital;
            // The event names the three query screens that open this picker with type "1", so the
            // open one acts on it. This page closes right after posting.
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            finish();
        }else if("3".equals(type)){
            // Example: with type "3", tapping a row opens HospitalDeptsActivity with that hospital
            // and the string "1". With type "4" the string is "2".
            openDepts(1);
        }else if("4".equals(type)){
            openDepts(2);
        }else if("5".equals(type)){
            // For type "5" the "bean" extra must hold a SymptomDeptRes, because its fields are
            // read here.
            ActivityNavigator.startActivity(HospitalGuideDeptsActivity.class, selectedHospital.yyid, symptomDept.stdDeptId, symptomDept.deptName);
            finish();
        }else{
            if (popup == null) {
                popup = new BottomPickerPopup(this);
                // The popup is built once and reused. Its choice returns through onResult, which
                // forwards it to openDepts.
                popup.setOnPopupBackListener(this);
            }
            popup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            // The response replaces the adapter's items and then drops the loading layer. Code
            // 2224 only clears it.
            case 2223: //医院数据
                List<YyghYyxx> items = (List<YyghYyxx>) result;
                hospitalAdapter.setItems(items);
                hospitalAdapter.notifyDataSetChanged();
                hideLoading();
                break;
            case 2224:
                clearLoading();
                break;
        }
        // The base class still sees every message after the local handling.
        super.handleServerMessage(what, result, msg, tag);
    }

    @Override
    public void onResult(int which, int where, Object result) {
        // The picker's where value becomes the department mode passed to openDepts.
        openDepts(where);
    }

    public void openDepts(int where) {
        // Reads the hospital stored by the last onItemClick. The mode is sent as a string, for
        // example 2 becomes "2".
        ActivityNavigator.startActivity(HospitalDeptsActivity.class, selectedHospital, String.valueOf(where));
    }


}
