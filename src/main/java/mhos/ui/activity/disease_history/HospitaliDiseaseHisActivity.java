/*
 * Front screen that ties a hospital and a patient, chosen through the inherited PatSelectActivity
 * machinery, to one kind of query. The kind is set by queryType from "arg0": "1" payment, "2"
 * inpatient, "3" reports, "4" queue, "111" record query, "222" discharge summary, "333" medication
 * guide. The hospital comes from the first entry of server message 2223, or from a
 * HospitalSelectEvent when the user picks another one. Every click goes through onBarClick. Most
 * destinations need a hospital, a current patient and a bound card number, and they toast when one
 * is missing.
 */
package mhos.ui.activity.disease_history;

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
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.check_out_hos.HospitalRecordsActivity;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import mhos.ui.activity.queue.HosQueuesActivity;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.db.notify.NotifyDbManager;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.event.BackEvent;
import modulebase.ui.dialog.HintDialog;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.params.CardParams;

import mhos.ui.event.HospitalSelectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.text.ColorTextUtils;

public class HospitaliDiseaseHisActivity extends PatSelectActivity {

    TextView hospitalNameTv;
    TextView patNameTv;
    TextView patPhoneTv;
    TextView patNumberTv;
    TextView patCardIdTv;
    private TextView patCardOptionTv;
    /**
     * Stays null until the hospital list arrives or a hospital is picked, so each action that
     * reads yyid or yymc checks it first.
     */
    private YyghYyxx hospital;
    /**
     * Set only when message 2223 brings a hospital; onLoadingRetry uses it to choose what to
     * retry.
     */
    private boolean hasHospital;
    private String queryType;
    private HospitalCall request;
    private HintDialog dialog;

    private TextView checkVerifyQueryTv;

    /**
     * 1:缴费,2:住院管家,3:报告查询,4:排队叫号
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_disease_history, true);
        hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        patCardOptionTv = (TextView) findViewById(R.id.pat_card_option_tv);
        patCardOptionTv.setOnClickListener(this);
        findViewById(R.id.hospital_name_ll).setOnClickListener(this);
        findViewById(R.id.pat_cut_tv).setOnClickListener(this);
        findViewById(R.id.hospital_pat_query_tv).setOnClickListener(this);
        findViewById(R.id.check_examine_query_tv).setOnClickListener(this);
        // checkVerifyQueryTv must be assigned before onNewIntent runs below, because
        // getTitleByType relabels it for types "222" and "333".
        checkVerifyQueryTv = (TextView) findViewById(R.id.check_verify_query_tv);
        checkVerifyQueryTv.setOnClickListener(this);
        findViewById(R.id.check_tj_tv).setOnClickListener(this);
        applyDarkStyle();
        showBackIcon();
        // queryType is read before onNewIntent is called by hand, so the first intent goes through
        // the same notification and visibility logic as later ones.
        queryType = readStringExtra("arg0");
        onNewIntent(getIntent());
        request = new HospitalCall(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String consultId = readStringExtra("consultId");
        // Opening from a queue-reminder notification forces queue mode ("4") and dismisses that
        // notification.
        if ("QUEUE_NUM_REMIND".equals(consultId)) {
            queryType = "4";
            NotifyDbManager.dismissNotify(this,consultId);
        }
        // For payment, inpatient and queue types the check block is hidden. For reports ("3") the
        // main query button is hidden instead, leaving only the check buttons.
        if ("1".equals(queryType) || "2".equals(queryType) || "4".equals(queryType)) {
            findViewById(R.id.check_ll).setVisibility(View.GONE);
        }
        if ("3".equals(queryType)) {
            findViewById(R.id.hospital_pat_query_tv).setVisibility(View.GONE);
        }
        setBarTextOnly(1, getTitleByType(queryType));
    }

    @Override
    protected void onLoadingRetry() {
        // Once a hospital is known, retry is left to the base class. Otherwise the hospital list
        // is requested again through the HospitalCall created in onCreate.
        if (hasHospital) {
            super.onLoadingRetry();
        } else {
            request.doRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIdCard();
    }

    @Override
    protected void onCardPromptDismissed() {
        // Dismissing the card prompt runs the same retry path as a loading failure.
        onLoadingRetry();
    }

    public String getTitleByType(String type) {
        // An empty type closes the screen and returns null as the title. An unknown non-empty type
        // returns an empty title.
        if (TextUtils.isEmpty(type)) {
            finish();
            return null;
        }
        String title = "";
        switch (type) {
            case "1":
                title = "诊间支付";
                break;
            case "2":
                title = "住院管家";
                break;
            case "3":
                title = "查报告单";
                break;
            case "4":
                title = "排队叫号";
                break;
            case "111":
                title = "病历查询";
                break;
            case "222":
                // For "222" and "333" the check-verify button is relabelled. onBarClick then sends
                // it to discharge records or prescription records instead of a report query.
                checkVerifyQueryTv.setText("住院记录");
                title = "出院小结";
                break;
            case "333":
                checkVerifyQueryTv.setText("处方记录");
                title = "用药指导";
                break;
        }
        return title;
    }

    /**
     * 显示就诊人信息及就诊卡
     */
    private void showPatInfo() {
        // Assumes a current patient exists. It is called only after a hospital has loaded or a
        // patient has been selected.
        IllPatRes patient = getCurrentPat();
        patNameTv.setText("姓名：" + patient.commpatName);
        patPhoneTv.setText("手机号：" + patient.commpatMobile);
        patNumberTv.setText("身份证：" + patient.commpatIdcard);
        ColorTextUtils.showCardNo(patient.getdDefaultKhShow(), patCardIdTv);
        // The button switches cards when the patient already has card records; otherwise it offers
        // binding.
        patCardOptionTv.setText(patient.isOptionKh() ? "切换就诊卡" : "去绑卡");
    }

    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.hospital_name_ll) {
            // Opens the hospital picker. The chosen hospital comes back as a HospitalSelectEvent
            // handled by onBack.
            ActivityNavigator.startActivity(HospitaOptionlActivity.class,
                    new String[]{"1"});
        } else if (resId == R.id.pat_cut_tv) {
            toggleSoftInput(false, patNameTv);
            if (hospital == null) {
                ToastUtil2.showToast("请先选择医院 ");
                return;
            }
            // The hospital code is set before the patient list is loaded.
            setHosCode(hospital.yyid);
            initPatList();
        } else if (resId == R.id.hospital_pat_query_tv) {
            openQuery(queryType);
        } else if (resId == R.id.check_examine_query_tv) {
            openQuery("3-1");
        } else if (resId == R.id.check_verify_query_tv) {
            // Card number first: with no card nothing opens. Type "111" needs no hospital, but
            // "222" and "333" do. Any other type does nothing on this button.
            String optionKh = getCurrentPat().getOptionKh();
            if (TextUtils.isEmpty(optionKh)) {
                ToastUtil2.showToast("请绑定就诊卡");
            } else {
                if (TextUtils.equals("111", queryType)) {
                    //病历查询
                    ActivityNavigator.startActivity(DiseaseHistoryActivity.class, getCurrentPat(), optionKh + "");
                } else if (hospital == null) {
                    ToastUtil2.showToast("请先选择医院 ");
                } else if (TextUtils.equals("222", queryType)) {
                    //出院小结
                    ActivityNavigator.startActivity(HospitalRecordsActivity.class, getCurrentPat(), hospital.yyid + "");
                } else if (TextUtils.equals("333", queryType)) {
                    //处方记录
                    ActivityNavigator.startActivity(PrescriptionRecordActivity.class, currentPat, hospital.yyid);
                }
            }
        } else {
            // The remaining ids (check_tj_tv and pat_card_option_tv) both need a hospital.
            IllPatRes patient = getCurrentPat();
            if (hospital == null) {
                ToastUtil2.showToast("请先选择医院 ");
                return;
            }
            if (resId == R.id.check_tj_tv) {
                ActivityNavigator.startActivity(MedicalsActivity.class, patient, hospital.yyid, hospital.yymc);
            } else if (resId == R.id.pat_card_option_tv) {
                if (patient.isOptionKh()) {
                    // A patient with card records chooses among them. Otherwise the binding screen
                    // opens in mode "1" for this hospital.
                    showRecordPopup(patient.userCommonPatRecords);
                } else {
                    ActivityNavigator.startActivity(BoundRestActivity.class, patient, "1", hospital.yyid);
                }
            }
        }
    }

    @Override
    protected void onPatsLoaded(int state) {
        // Only state 2 opens the patient picker; other states are ignored here.
        if (state == 2) {
            showPickerPopup();
        }
    }

    @Override
    protected void onPatSelected(IllPatRes patient) {
        showPatInfo();
    }

    @Override
    public void handleServerMessage(int what, Object data, String error, String tag) {
        switch (what) {
            // Hospital list result. A null list is treated as empty, which clears loading and
            // leaves hospital null. Otherwise only the first hospital is used.
            case 2223:
                List<YyghYyxx> list = (List<YyghYyxx>) data;
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (list.isEmpty()) {
                    clearLoading();
                    break;
                }
                hospital = list.get(0);
                hospitalNameTv.setText(hospital.yymc);
                hasHospital = true;
                showPatInfo();
                setHosCode(hospital.yyid);
                // With a non-empty userIdcard the patient data is reloaded for this hospital;
                // without one the loading view is simply hidden.
                if (!TextUtils.isEmpty(userIdcard)) {
                    reloadAfterHosChange();
                } else {
                    hideLoading();
                }
                break;
            case 2224:
                clearLoading();
                break;
        }
        // The base class still sees every message, including 2223 and 2224, after this handling.
        super.handleServerMessage(what, data, error, tag);
    }

    /**
     * 按类型打开对应的查询页面
     *
     * @param type 查询类型
     */
    public void openQuery(String type) {
        // The checks run in order: hospital, then patient, then card number. Each one toasts and
        // stops at the first failure.
        if (hospital == null) {
            ToastUtil2.showToast("请先选择医院 ");
            return;
        }
        IllPatRes patient = getCurrentPat();
        if (patient == null) {
            ToastUtil2.showToast("请先选择就诊人");
            return;
        }
        String optionKh = patient.getOptionKh();
        boolean isOptionKh = patient.isOptionKh();
        // An empty card number while the patient has cards means none was chosen. With no cards at
        // all, a hint dialog is built once and reused. Its listener is this activity, so its
        // buttons arrive in onAction.
        if (TextUtils.isEmpty(optionKh) && isOptionKh) {
            ToastUtil2.showToast("请选择卡号");
            return;
        }
        if (TextUtils.isEmpty(optionKh) && !isOptionKh) {
            if (dialog == null) {
                dialog = new HintDialog(this);
                dialog.setListener(this);
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setTexts("提示", "该就诊人没有绑定就诊卡号，无法执行该操作？", "取消", "去绑卡");
            }
            dialog.show();
            return;
        }
        // "1", "2", "3-1", "3-2" and "4" each open a screen. Any other value, such as "3", "111",
        // "222" or "333", opens nothing.
        if ("1".equals(type)) { //缴费
            ActivityNavigator.startActivity(ExamineProjectActivity.class, patient, hospital.yyid, hospital.yymc, patient.getOptionKh());
        } else if ("2".equals(type)) { //住院
            ActivityNavigator.startActivity(HospitalizedDetailsActivity.class, patient, hospital.yyid, hospital.yymc);
        } else if (type.equals("3-1")) {
            // The report request is sent through the PatCheckReportRequest singleton before
            // ChecksActivity opens. "3-1" passes "1" and "3-2" passes "2" as its second argument.
            PatCheckReportRequest.getInstance().doRequest();
            ActivityNavigator.startActivity(ChecksActivity.class, patient, "1", hospital.yyid, hospital.yymc);
        } else if (type.equals("3-2")) {
            PatCheckReportRequest.getInstance().doRequest();
            ActivityNavigator.startActivity(ChecksActivity.class, patient, "2", hospital.yyid, hospital.yymc);
        } else if (type.equals("4")) { //排队
            ActivityNavigator.startActivity(HosQueuesActivity.class, patient, hospital.yyid, hospital.yymc);
        }
    }

    @Override
    public void onAction(int type, int action, String... store) {
        // Action 2 from the hint dialog opens card binding in mode "3". hospital is non-null here
        // because openQuery shows the dialog only after its hospital check.
        if (action == 2) {
            ActivityNavigator.startActivity(BoundRestActivity.class, getCurrentPat(), "3", hospital.yyid);
        }
    }

    @Override
    protected void onPatUpdateEvent(CardParams event) {
        // Only code 2 is handled. The returned hospital info becomes a card record, is made the
        // patient's selected card, is saved, and is shown on screen.
        if (event.code != 2) {
            return;
        }
        IllPatRes patient = getCurrentPat();
        UserCommonPatRecord record = buildRecord(event.hospitalInfo);
        patient.updatePatRecord(record);
        patient.setOptionKh(record.compatRecord);
        savePatRecord(patient);
        ColorTextUtils.showCardNo(patient.getOptionKh(), patCardIdTv);
        patCardOptionTv.setText("切换就诊卡");
    }

    @Override
    protected void onDataEvent(BackEvent event) {
        if (event.type != 1) {
            return;
        }
        // A type 1 back event replaces the current patient and redraws the patient info.
        currentPat = event.data;
        onPatSelected(event.data);
    }

    /**
     * 切换医院
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalSelectEvent msg) {
        // Events aimed at another screen are ignored, and so is re-picking the hospital already
        // shown, which avoids a needless reload.
        if (!msg.isTarget(getClass().getName())) {
            return;
        }
        if (hospital != null && hospital.yyid.equals(msg.hospital.yyid)) {
            return;
        }
        hospital = msg.hospital;
        hospitalNameTv.setText(hospital.yymc);
        // Patient data is cleared before the new hospital code is set and the data is reloaded.
        clearPatData();
        setHosCode(hospital.yyid);
        reloadAfterHosChange();
    }
}
