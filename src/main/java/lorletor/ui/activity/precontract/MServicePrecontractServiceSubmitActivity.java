/*
 * Lets a user book a contracted service by choosing a date, a half-day period, an optional note
 * and, for door visits, an address, then submits the booking with ServeAppointApplyTask. The
 * ContractServeFlowVo from the "bean" extra decides which address block is shown and supplies the
 * hospital id for HospitalInfoCall. Picker callbacks fill selectedDate and selectedPeriod, and an
 * EventBus subscriber fills expressAddr; submitBooking reads all three. Server replies arrive in
 * handleServerMessage, which shows the hospital details or a success dialog whose button can
 * return to the recommend screen.
 */
package lorletor.ui.activity.precontract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.DateTimePicker;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.edit.MaxEditextLayout;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.address.AddrOptionActivity;
import lorrizo.ui.params.ExpressAddressParams;

import lorletor.R;
import lorletor.net.organization.HospitalInfoCall;
import lorletor.net.service.ServeAppointApplyTask;
import lorletor.net.res.organiztion.SysHosRes;
import lorletor.net.res.service.ContractServeFlowVo;
import lorletor.ui.activity.contract.MServiceContractRecommendActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:服务预约（选择期望时间后提交）
 */
public class MServicePrecontractServiceSubmitActivity extends TitleBarActivity {

    private TextView optionApprTv, submitTv, selectTimeTv, patAddressTv;
    private EditText hopeTimeEt;
    private MaxEditextLayout maxEt;
    private LinearLayout hosInfoLl;
    private TextView hosAddressTv, hosTrafficTv;
    private View addrLl;
    /**
     * Read from the "bean" extra in initViews; its serveWay, hosId and id drive the layout, the
     * hospital query and the booking request.
     */
    ContractServeFlowVo serveFlow;
    private DateTimePicker datePicker;
    /**
     * selectedDate is built as year-month-day without zero padding; selectedPeriod holds "AM" or
     * "PM" and is the only value submitBooking checks for a chosen time.
     */
    private String selectedDate, selectedPeriod;
    long selectedTime;
    /**
     * Filled only by the EventBus subscriber onBack, so it stays null until an address is chosen.
     */
    ExpressAddrRes expressAddr;
    ServeAppointApplyTask submitRequest;
    private HospitalInfoCall hospitalRequest;
    /**
     * Created on the first booking-success reply and reused for later ones.
     */
    HintDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mservice_activity_precontract_service_submit);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "服务预约");
        initViews();
        submitRequest = new ServeAppointApplyTask(this);
        datePicker = new DateTimePicker(this);
        // The date picker is shown first; onDatePicked then opens the time picker, so a booking time
        // is always picked as a date followed by a time.
        datePicker.initDatePicker(this);
        datePicker.initTimePicker(this);
        datePicker.setListener(new DateTimeSelectListener());
        //查询医院信息
        hospitalRequest = new HospitalInfoCall(this);
        // serveFlow is only assigned inside initViews, so that call must stay above this
        // line.
        hospitalRequest.setHosId(serveFlow.hosId);
        hospitalRequest.doRequest();
        // Pairs with the unregister in onDestroy; without this registration onBack would never
        // receive a chosen address.
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        // Precondition: the "bean" extra must hold a ContractServeFlowVo, because serveFlow and
        // its serveWay are dereferenced below without a null check.
        serveFlow = (ContractServeFlowVo) readSerializableExtra("bean");
        hopeTimeEt = (EditText) findViewById(R.id.hope_time_et);
        optionApprTv = (TextView) findViewById(R.id.option_appr_tv);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        patAddressTv = (TextView) findViewById(R.id.pat_address_tv);
        selectTimeTv = (TextView) findViewById(R.id.select_time_tv);
        hosInfoLl = (LinearLayout) findViewById(R.id.hos_info_ll);
        hosAddressTv = (TextView) findViewById(R.id.hos_address_tv);
        hosTrafficTv = (TextView) findViewById(R.id.hos_traffic_tv);
        maxEt = (MaxEditextLayout) findViewById(R.id.max_et);
        addrLl = findViewById(R.id.addr_ll);

        optionApprTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        findViewById(R.id.select_time_tv).setOnClickListener(this);
        maxEt.setTextPadding(8, 8);
        maxEt.setMaxLength(100);
        maxEt.setHintText("(选填)您的情况、申请原因、等信息");
        //上门涉及到地址，到院涉及到医院地址(都没有不显示)
        if (serveFlow.serveWay.equals("DOOR")){
            addrLl.setVisibility(View.VISIBLE);
            hosInfoLl.setVisibility(View.GONE);

        }else if (serveFlow.serveWay.equals("HOSPITAL")){
            addrLl.setVisibility(View.GONE);
            hosInfoLl.setVisibility(View.VISIBLE);

        }else {
            addrLl.setVisibility(View.GONE);
            hosInfoLl.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onBarClick(int position) {
        super.onBarClick(position);
        if (R.id.option_appr_tv == position) {//点击选择地址
            ActivityNavigator.startActivity(AddrOptionActivity.class);
        } else if (R.id.submit_tv == position) {
            submitBooking();

        }else if (R.id.select_time_tv == position) {
            // Opening the date picker starts a fresh pick; the time picker then follows from
            // onDatePicked.
            datePicker.displayDatePicker();
            resetTimeSelection();
        }
    }

    //页面的提交
    private void submitBooking() {
        String maxString = maxEt.getText().toString();

        // selectedPeriod is set only in onTimePicked, so a date picked without a time still blocks
        // submission.
        if (TextUtils.isEmpty(selectedPeriod)) {
            ToastUtil2.showToast("请填写期望时间");
            return;
        }

        // The address fields fall back to empty strings below, so a chosen address is required
        // only where isVisitServe reports true.
        if (serveFlow.isVisitServe() && expressAddr == null) {
            ToastUtil2.showToast("请选择上门地址");
            return;
        }

        //提交预约
        String areaCode = "";
        String address = "";
        String name = "";
        String phone = "";
        if (expressAddr != null) {
            areaCode = expressAddr.areaCode;
            address = expressAddr.address;
            phone = expressAddr.mobile;
            name = expressAddr.name;
        }

        // maxString is the optional note, capped at 100 by the setMaxLength call in initViews.
        submitRequest.setAppointParams(serveFlow.id, serveFlow.serveWay, selectedDate, selectedPeriod,
                maxString, areaCode, address, name, phone);

        submitRequest.doRequest();
        // The loading dialog is closed in handleServerMessage, which dismisses it for every reply
        // code.
        showLoadingDialog();
    }


    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        switch (what) {
            // 3002 carries the SysHosRes returned by the hospital query started in onCreate.
            case 3002:
                //展示医院信息
                showHospitalInfo((SysHosRes) obj);
                break;
            // 89777 marks a successful booking; the dialog's listener is this activity, so its
            // button press arrives in onAction.
            case 89777:
                String id = (String) obj;
                if (tipDialog == null) {
                    tipDialog = new HintDialog(this);
                    tipDialog.setListener(this);
                    tipDialog.setMessageGravity(Gravity.CENTER);
                    tipDialog.setShowAllButton(true);
                    tipDialog.setAllText("确定");
                }
                tipDialog.setTitleAndMessage("温馨提示", "服务预约成功\n请耐心等待医生确认");
                tipDialog.show();
                break;
        }
        dismissLoadingDialog();
        super.handleServerMessage(what, obj, msg, tag);
    }

    //展示医院信息
    private void showHospitalInfo(SysHosRes res) {
        hosAddressTv.setText(res.getHosAddress());
        hosTrafficTv.setText("乘车路线:" + res.getHosTraffic());
    }

    @Override
    public void onAction(int hint, int buttonIndex, String... extra) {
        // The dialog closes for any button; only index 3 also goes to
        // MServiceContractRecommendActivity with the activities above it cleared.
        tipDialog.dismiss();
        if (buttonIndex == 3) {
            ActivityNavigator.startActivityClearTop(MServiceContractRecommendActivity.class);
        }
    }

    class DateTimeSelectListener implements DateTimePicker.DateTimeListener {

        @Override
        public void onDatePicked(int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // The picker's month is treated as 1-based and shifted for Calendar's 0-based field;
            // picking month 3, day 5 sets Calendar.MONTH to 2 and makes selectedDate end in
            // "-3-5".
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            selectedTime = calendar.getTime().getTime();
            selectedDate = year + "-" + month + "-" + dayOfMonth;
            // Opening the time picker from here makes date-then-time the only route to setting
            // selectedPeriod.
            datePicker.displayTimePicker();
        }

        @Override
        public void onTimePicked(int hourOfDay, int minute) {
            String date = "";
            // Only the hour decides the period: 11:59 becomes "AM"/上午 and 12:00 becomes "PM"/下午;
            // minutes are ignored.
            if (hourOfDay < 12) {
                selectedPeriod = "AM";
                date = "上午";
            } else {
                selectedPeriod = "PM";
                date = "下午";
            }
            selectTimeTv.setText(selectedDate + "(" + date + ")");

        }
    }


    //选择的收货地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddressParams expressAddressParams) {
        // Runs on the main thread for each ExpressAddressParams event; the newest address replaces
        // any earlier one and is shown as area name followed by street address.
        this.expressAddr = expressAddressParams.expressAddr;
        patAddressTv.setText(expressAddr.areaName + expressAddr.address);

    }

    private void resetTimeSelection() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
