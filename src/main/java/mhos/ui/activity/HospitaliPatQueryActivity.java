/*
 * Runs a hospital and patient query hub on top of PatSelectActivity, where "arg0" selects the
 * mode: "1" clinic payment, "2" inpatient care, "3" reports, "4" queue calling. The first load
 * requests the hospital list and takes its first entry as the current hospital. After that,
 * HospitaOptionlActivity changes the hospital through a HospitalSelectEvent. Each hospital change
 * sets the hospital code and reloads the patient data. startQuery checks in turn for a hospital, a
 * patient and a card before opening the matching screen. Card binding results come back through
 * onPatUpdateEvent and update the current patient's record.
 */
package mhos.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.check.PatCheckReportRequest;
import mhos.net.registered.HospitalCall;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.event.HospitalSelectEvent;

import modulebase.db.notify.NotifyDbManager;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.event.BackEvent;
import modulebase.ui.dialog.HintDialog;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.text.ColorTextUtils;

/**
 * 功能：住院查询
 */
public class HospitaliPatQueryActivity extends PatSelectActivity {

    TextView  hospitalNameTv;
    TextView patNameTv;//就诊人姓名
    TextView patPhoneTv;//手机号
    TextView patNumberTv;//身份证号
    TextView patCardIdTv;//就诊卡号或者院内id
    private TextView cardOptionTv;//切换就诊卡，去绑卡

    private String type; //页面类型
    private YyghYyxx selectedHospital;
    private HospitalCall hospitalCall; //医院
    private HintDialog queryDialog; //调取查询提示框
    /**
     * Decides what onLoadingRetry does: it fetches the hospital list until one hospital has
     * arrived, then uses the base retry.
     */
    private boolean hospitalLoaded; //选择医院加载完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_hospitalized_query, true);
        hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        cardOptionTv = (TextView) findViewById(R.id.pat_card_option_tv);
        cardOptionTv.setOnClickListener(this);
        findViewById(R.id.hospital_name_ll).setOnClickListener(this); //点击选择 医院
        findViewById(R.id.pat_cut_tv).setOnClickListener(this);  //点击选择  就诊卡
        findViewById(R.id.hospital_pat_query_tv).setOnClickListener(this);//点击住院信息查询按钮
        findViewById(R.id.check_examine_query_tv).setOnClickListener(this);//点击查询检验检查
        findViewById(R.id.check_verify_query_tv).setOnClickListener(this);//点击查询检验报告
        findViewById(R.id.check_tj_tv).setOnClickListener(this);//查询体检
        applyDarkStyle();//黑绿色状态栏
        showBackIcon();//返回键
        type = readStringExtra("arg0");//类型
        // Called directly so the first launch gets the same setup as a later intent: notification
        // handling, hidden sections and the title.
        onNewIntent(getIntent());
        hospitalCall = new HospitalCall(this); //医院列表请求
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String consultId = readStringExtra("consultId");//获取通知id
        // Example: consultId "QUEUE_NUM_REMIND" forces type "4" and dismisses that notification.
        // As a result the check block is hidden and the title becomes "排队叫号".
        if ("QUEUE_NUM_REMIND".equals(consultId)) { //带通知id跳转的值调整到查询叫号
            type = "4";
            NotifyDbManager.dismissNotify(this,consultId);
        }
        // Types "1", "2" and "4" hide the inspection section. Type "3" instead hides the inpatient
        // query button.
        if("1".equals(type)||"2".equals(type)||"4".equals(type)){
            findViewById(R.id.check_ll).setVisibility(View.GONE);
        }
        if ("3".equals(type)) {
            findViewById(R.id.hospital_pat_query_tv).setVisibility(View.GONE);
        }
        String title = typeLabel(type); //获取页面标题
        setBarTextOnly(1,title);
    }

    @Override
    protected void onLoadingRetry() {
        if(hospitalLoaded){
            super.onLoadingRetry();
        }else{
            hospitalCall.doRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ID card check runs on every resume. Closing its prompt leads to
        // onCardPromptDismissed, which starts loading.
        checkIdCard();
    }

    @Override
    protected void onCardPromptDismissed() {
        onLoadingRetry();
    }

    /**
     * 根据type,决定页面的标题
     *
     * @param type
     * @return
     */
    public String typeLabel(String type) {
        // An empty type closes the page and gives a null title.
        if (TextUtils.isEmpty(type)) {
            finish();
            return null;
        }
        // A type outside "1" to "4" leaves the title empty.
        String label="";
        switch (type) {
            case "1":
                label = "诊间支付";
                break;
            case "2":
                label= "住院管家";
                break;
            case "3":
                label="查报告单";
                break;
            case "4":
                label= "排队叫号";
                break;
        }
        return label;
    }

    /**
     * 显示当前就诊人信息
     */
    private void showPatInfo() {
        IllPatRes patient = getCurrentPat();
            patNameTv.setText("姓名：" + patient.commpatName);
            patPhoneTv.setText("手机号：" + patient.commpatMobile);
            patNumberTv.setText("身份证号：" + patient.commpatIdcard);
            //设置就诊卡
            ColorTextUtils.showCardNo(patient.getdDefaultKhShow(), patCardIdTv);
            cardOptionTv.setText(patient.isOptionKh() ? "切换就诊卡" : "去绑卡");
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.hospital_name_ll) {
            // Opens the picker in type "1", so the picker posts a HospitalSelectEvent back here
            // instead of opening departments.
            ActivityNavigator.startActivity(HospitaOptionlActivity.class,"1");
        } else if (id == R.id.pat_cut_tv) {
            toggleSoftInput(false,patNameTv);
            // The hospital code is set before the patient list loads, so this branch returns
            // first when no hospital is selected.
            if (selectedHospital == null) {
                ToastUtil2.showToast("请先选择医院 ");
                return;
            }
            setHosCode(selectedHospital.yyid);
            initPatList();
        }else if(id == R.id.hospital_pat_query_tv){
            // The main button queries with the page type. The two check buttons pass the fixed
            // types "3-1" and "3-2".
            startQuery(type);
        }else if(id == R.id.check_examine_query_tv){//检验检查
            startQuery("3-1");
        }else if(id == R.id.check_verify_query_tv){//检验报告
            startQuery("3-2");
        }else{
            // The remaining ids are the physical exam and card option buttons, and both need a
            // hospital.
            IllPatRes currentPat = getCurrentPat();
            if (selectedHospital == null) {
                ToastUtil2.showToast("请先选择医院 ");
                return;
            }
            if(id == R.id.check_tj_tv){//体检
                ActivityNavigator.startActivity(MedicalsActivity.class,currentPat, selectedHospital.yyid, selectedHospital.yymc);
            }else if(id == R.id.pat_card_option_tv){//去绑卡
                // A patient with no card is sent to binding with mode "1". Otherwise the record
                // popup lets the user switch cards.
                if (!currentPat.isOptionKh()) {
                    ActivityNavigator.startActivity(BoundRestActivity.class, currentPat, "1", selectedHospital.yyid);
                } else {
                    showRecordPopup(currentPat.userCommonPatRecords);
                }
            }
        }
    }

    @Override
    protected void onPatsLoaded(int state) {
        // Only state 2 has an effect, which is opening the patient picker popup.
        if(state == 2){
            showPickerPopup();
        }
    }

    @Override
    protected void onPatSelected(IllPatRes current) {
        showPatInfo();
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            case 2223:
                // A null list is treated as empty. An empty list only clears loading and leaves no
                // hospital selected.
                List<YyghYyxx> items = (List<YyghYyxx>) result;
                if (items == null) {
                    items = new ArrayList<>();
                }
                if (items.isEmpty()) {
                    clearLoading();
                    break;
                }
                // The first hospital in the list becomes the default.
                selectedHospital = items.get(0);
                hospitalNameTv.setText(selectedHospital.yymc);
                hospitalLoaded = true;
                showPatInfo();
                // Sets the code that the patient loading in PatSelectActivity uses for this
                // hospital.
                setHosCode(selectedHospital.yyid); //获取医院id
                // A patient ID card number means patient data exists, so it is reloaded for this
                // hospital. The hospital is in either way, so the loading layer goes.
                if (!TextUtils.isEmpty(userIdcard)) { //就诊人身份证号不为空
                    reloadAfterHosChange();//选择了医院，重新请求
                }
                hideLoading();
                break;
            case 2224:
                clearLoading();
                break;
        }
        super.handleServerMessage(what, result, msg, tag);
    }

    /**
     * 开始查询
     *
     * @param type
     */
    public void startQuery(String type) {
        if (selectedHospital == null) {
            ToastUtil2.showToast("请先选择医院 ");
            return;
        }
        IllPatRes currentPat = getCurrentPat();
        if (currentPat == null) {
            ToastUtil2.showToast("请先选择就诊人");
            return;
        }
        // Three cases follow: no card number but cards exist gives a toast, no card number and no
        // cards gives the binding dialog, and a card number goes on to the query.
        String idcard = currentPat.getOptionKh(); //选中的卡号
        boolean optionKh = currentPat.isOptionKh();  //是否有就诊卡
        if (TextUtils.isEmpty(idcard) && optionKh) { //有就诊卡但未选择卡号
            ToastUtil2.showToast("请选择卡号");
            return;
        }
        if (TextUtils.isEmpty(idcard) && !optionKh) { //没有绑定就诊卡
            if (queryDialog == null) {
                queryDialog = new HintDialog(this);
                // This activity is the listener, so the dialog's buttons arrive in onAction.
                queryDialog.setListener(this);
                queryDialog.setMessageGravity(Gravity.CENTER);
                queryDialog.setTexts("提示", "该就诊人没有绑定就诊卡号，无法执行该操作？", "取消", "去绑卡");
            }
            queryDialog.show();
            return;
        }

        //有就诊卡信息
        if ("1".equals(type)) {  //诊间支付
            ActivityNavigator.startActivity(ExamineProjectActivity.class, currentPat, selectedHospital.yyid, selectedHospital.yymc, currentPat.getOptionKh());
        }else if ("2".equals(type)) { //查询住院
            ActivityNavigator.startActivity(HospitalizedDetailsActivity.class,currentPat, selectedHospital.yyid, selectedHospital.yymc);
        }else if(type.equals("3-1")){
            // The check report request is fired before ChecksActivity opens. Mode "1" is used for
            // "3-1" and mode "2" for "3-2".
            PatCheckReportRequest.getInstance().doRequest();
            ActivityNavigator.startActivity(ChecksActivity.class, currentPat, "1", selectedHospital.yyid, selectedHospital.yymc);
        }else if(type.equals("3-2")){
            PatCheckReportRequest.getInstance().doRequest();
            ActivityNavigator.startActivity(ChecksActivity.class, currentPat, "2", selectedHospital.yyid, selectedHospital.yymc);
        }else if (type.equals("4")) { //排队叫号
            ActivityNavigator.startActivity(HosQueuesActivity.class, currentPat, selectedHospital.yyid, selectedHospital.yymc);
        }
    }

    @Override
    public void onAction(int action, int where, String... message) {
        // Only where 2 is handled. It opens binding in mode "3" for the current patient and the
        // selected hospital.
        switch (where) {
            case 2:

                //去绑卡（无卡号）
                ActivityNavigator.startActivity(BoundRestActivity.class, getCurrentPat(), "3", selectedHospital.yyid);
                break;
        }
    }

    @Override
    protected void onPatUpdateEvent(CardParams event) {
        switch (event.code) {
            case 2: //添加卡
                IllPatRes currentPat = getCurrentPat();
                // Code 2 means a card was added. The new record is merged into the patient, made
                // the selected card and saved, and the view then shows that card and "切换就诊卡".
                UserCommonPatRecord userCommonPatRecord = buildRecord(event.hospitalInfo);
                currentPat.updatePatRecord(userCommonPatRecord);//修改就诊人的卡信息和就诊人信息
                String optionKh = userCommonPatRecord.compatRecord;
                currentPat.setOptionKh(optionKh);
                savePatRecord(currentPat);//保存修改过的就诊人列表
                ColorTextUtils.showCardNo(currentPat.getOptionKh(), patCardIdTv);
                cardOptionTv.setText("切换就诊卡");
                break;
        }
    }

    @Override
    protected void onDataEvent(BackEvent event) {
        switch (event.type) {
            case 1:
                // Type 1 replaces the current patient and refreshes the displayed details.
                currentPat = event.data;
                onPatSelected(event.data);
                break;
        }
    }

    /**
     * 返回页面显示
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalSelectEvent event) {
        // The event lists its target class names, and events for other screens are ignored.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        //同一医院不刷新
        if (selectedHospital != null && selectedHospital.yyid.equals(event.hospital.yyid)) {
            return;
        }
        selectedHospital = event.hospital;
        hospitalNameTv.setText(selectedHospital.yymc);

        // Old patient data is cleared before the new hospital code is set, so the reload runs only
        // against the new hospital.
        clearPatData();
        setHosCode(selectedHospital.yyid);
        reloadAfterHosChange();

    }

}
