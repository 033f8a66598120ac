/*
 * Confirms a booking and places the order. onCreate reads the hospital, department, doctor,
 * schedule date and slot time extras plus a RegisterConfirmParams "bean". It primes an OrderTask
 * with these values and fills the patient and booking sections. On Android 6 and later, tapping
 * confirm first checks camera and microphone permissions; if either is missing it shows a dialog
 * whose confirm result leads to the system permission request. Otherwise it sets patient, payment
 * and medical details on the task and sends it. A successful reply posts a BespeakEvent to the
 * home screen, opens the payment screen with the order values and closes this screen.
 */
package mroom.ui.activity.registered;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import modulebase.util.tools.PermissionManager;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.dialog.CameraPermissionDialog;
import modulebase.net.manager.ApiCallback;

import com.library.baseui.util.number.NumberUtil;

import mroom.R;
import mroom.net.registered.OrderTask;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.event.BespeakEvent;
import mroom.ui.patient.PatientInfo;
import mroom.ui.patient.RegisterConfirmParams;

import org.greenrobot.eventbus.EventBus;
import com.library.baseui.util.text.ColorTextUtils;

/**
 * 就诊确认
 */

public class MRoomRegisterConfirmActivity extends TitleBarActivity {

    TextView hospitalNameTv, deptNameTv, doctorNameTv  ,
            registerTimeTv, planTimeTv, payTv,
            moneyTv, patNameTv, patPhoneTv,
            patIdCardTv, patCardIdTv, patCardOptionTv, replaceTv;

    /**
     * Booking snapshot from "bean". onCreate, showPatient, fillBookingInfo and onBarClick all read
     * it without null checks, so the intent must carry it.
     */
    private RegisterConfirmParams registerInfo;
    private OrderTask orderPresenter;
    /**
     * Route values from "arg0" to "arg4". They are passed to setPayment in onCreate and again
     * before each request.
     */
    private String hospitalId, deptId, doctorId, schedDate, slotTime;

    /**
     * Both permissions are requested when the dialog is confirmed and are checked again in
     * onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_register);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "就诊信息确认");
        hospitalId=readStringExtra("arg0");
        deptId=readStringExtra("arg1");
        doctorId=readStringExtra("arg2");
        schedDate=readStringExtra("arg3");
        slotTime=readStringExtra("arg4");

        hospitalNameTv = (TextView) findViewById(R.id.registration_hospital_name_tv);
        deptNameTv = (TextView) findViewById(R.id.registration_dapt_name_tv);
        doctorNameTv = (TextView)  findViewById(R.id.registration_doc_name_tv);

        registerTimeTv = (TextView)  findViewById(R.id.registration_time_tv);
        planTimeTv = (TextView)  findViewById(R.id.registration_plan_time_tv);
        payTv = (TextView) findViewById(R.id.registration_pay_tv);
        moneyTv = (TextView)  findViewById(R.id.registration_money_tv);
        replaceTv = (TextView)  findViewById(R.id.pat_replace_tv);
        replaceTv.setVisibility(View.GONE);

        patNameTv = (TextView)  findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patIdCardTv = (TextView)  findViewById(R.id.pat_identity_id_tv);
        patCardIdTv = (TextView)  findViewById(R.id.pat_card_id_tv);
        patCardOptionTv = (TextView)  findViewById(R.id.pat_card_option_tv);
        // The card option and replace views start hidden. Their click listeners are still set, but
        // onBarClick only acts on the confirm button.
        patCardOptionTv.setVisibility(View.GONE);
        patCardOptionTv.setOnClickListener(this);
        replaceTv.setOnClickListener(this);
        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);
        registerInfo=(RegisterConfirmParams) readSerializableExtra("bean");
        orderPresenter = new OrderTask(this);
        // The task is primed here with route and medical details. onBarClick sets them again,
        // together with the patient, right before sending.
        orderPresenter.setPayment(hospitalId,deptId,doctorId,schedDate,slotTime);

        orderPresenter.setMedicalInfo(registerInfo.medicalType, registerInfo.medicalId,
                registerInfo.medicalName, registerInfo.medicalRemark);

        showPatient();
        fillBookingInfo();
    }


    private void showPatient() {
        IllPatRes illPatient = registerInfo.illPat;

        patNameTv.setText(illPatient.commpatName);
        patIdCardTv.setText(illPatient.commpatIdcard);
        patPhoneTv.setText(illPatient.commpatMobile);

        ColorTextUtils.showCardNo(illPatient.getOptionKh(), patCardIdTv);
        String cardOption = illPatient.isOptionKh() ? "切换就诊卡" : "去绑卡";
        patCardOptionTv.setText(cardOption);
    }

    private void fillBookingInfo() {
        WsScheme scheme = registerInfo.scheme;
        WsResNum bookInfo = registerInfo.resNum;

        hospitalNameTv.setText(registerInfo.hosName);
        deptNameTv.setText(registerInfo.deptName);
        doctorNameTv.setText(registerInfo.getDocName());
        registerTimeTv.setText(scheme.getTime());

        // Plan time stays empty when there is no booked number. When there is one, the register
        // time also gets a non-empty estimatedTime appended after a space; for example, scheme
        // time "AM" with estimatedTime "09:30" shows "AM 09:30".
        String plantTime = "";
        if (bookInfo != null) {
            plantTime = bookInfo.getTime();
            if (!TextUtils.isEmpty(bookInfo.estimatedTime)) {
                registerTimeTv.setText(scheme.getTime() + " " + bookInfo.estimatedTime);
            }
        }

        planTimeTv.setText(plantTime);
        payTv.setText("在线支付");
        // The fee is shown as getBookFee() with "元" appended, so "15" becomes "15元".
        moneyTv.setText(scheme.getBookFee() + "元");
    }

    @Override
    public void handleServerMessage(int what, Object arg, String msg, String tag) {
        // On success arg is cast to BookOrderVo, and the payment screen receives the order and
        // patient values packed into a PatientInfo.
        if (what == ApiCallback.WHAT_SUCCEED) {
            BookOrderVo orderRes = (BookOrderVo) arg;
            IllPatRes illPatient = registerInfo.illPat;

            PatientInfo payInfo = new PatientInfo();
            // These fields carry values other than their names suggest: name holds ddid, idCard
            // holds orderid, address holds patId, diagnosis holds the patient id, occupation holds
            // hosId, phone holds the patient's name, nation holds the id card number, createTime
            // holds treatfee and remark holds regamt. height is regfee parsed as a double, with
            // 0.0 as the fallback.
            payInfo.name = orderRes.ddid;
            payInfo.idCard = orderRes.orderid;
            payInfo.address = illPatient.patId;
            payInfo.diagnosis = illPatient.id;
            payInfo.occupation=registerInfo.hosId;
            payInfo.phone = illPatient.commpatName;
            payInfo.age = 300;
            payInfo.height = NumberUtil.parseDouble(orderRes.regfee, 0.0);
            payInfo.nation = illPatient.commpatIdcard;
            payInfo.gender = 0;
            payInfo.createTime = orderRes.treatfee;
            payInfo.remark = orderRes.regamt;
            payInfo.illPatient=registerInfo.illPat;

            // The status 2 event is addressed to MRoomHomeActivity before this screen opens
            // payment and finishes.
            BespeakEvent event = new BespeakEvent();
            event.status = 2;
            event.setClsName(new Class[]{MRoomHomeActivity.class});
            EventBus.getDefault().post(event);

            ActivityNavigator.startActivity(MRoomPayRegistrationActivity.class, payInfo);
            finish();
        }
        // The loading dialog is dismissed for every result, success or not, and super always sees
        // the message.
        dismissLoadingDialog();
        super.handleServerMessage(what, arg, msg, tag);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.registration_confirm_tv) {
            // Runtime permission checks only apply from Android 6 (M), so earlier versions go
            // straight to ordering.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                //检查权限
                int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED || recordPermission != PackageManager.PERMISSION_GRANTED) {
                    CameraPermissionDialog dialog = new CameraPermissionDialog(this);
                    dialog.setOnPopupBackListener(this);
                    dialog.setMessage("系统检测到您还未开启摄像头和麦克风权限，如不开启，将影响视频功能的使用，请问是否开启？");
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.show();
                    // Returning here sends no order, and the user has to tap confirm again after
                    // granting the permissions.
                    return;
                }
            }

            IllPatRes patient = registerInfo.illPat;
            String kh = patient.getOptionKh();
            // getOptionKh supplies the card number that is sent with the two patient ids.
            orderPresenter.setPatient(patient.patId, patient.id, kh);
            orderPresenter.setPayment(hospitalId, deptId,doctorId,schedDate,slotTime);
            orderPresenter.setMedicalInfo(registerInfo.medicalType, registerInfo.medicalId,
                    registerInfo.medicalName, registerInfo.medicalRemark);

            // registerType 1 orders by scheme id. registerType 2 orders by booked number id, which needs
            // resNum to be non-null. Any other value adds neither.
            if (registerInfo.registerType == 1) {
                orderPresenter.setPrePaymentInfo(registerInfo.hosId, registerInfo.scheme.schid);
            }
            if (registerInfo.registerType == 2) {
                orderPresenter.setRegisterInfo(registerInfo.hosId,registerInfo.resNum.numid);
            }

            // The dialog stays up until handleServerMessage dismisses it, whatever the result.
            showLoadingDialog();
            orderPresenter.doRequest();
        }

    }

    @Override
    public void onResult(int requestType, int resultCode, Object value) {
        // A CONFIRM_REQUEST_CODE result requests both permissions with request code 321. Every
        // other result goes to the base class.
        if (requestType==HintDialog.CONFIRM_REQUEST_CODE)
            ActivityCompat.requestPermissions(self,permissions,321);
        else {
            super.onResult(requestType, resultCode, value);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant state of both permissions is read again through PermissionManager instead of
        // from grantResults. A refusal only shows a toast and does not block ordering.
        if (PermissionManager.getInstance().examine(this, this.permissions)) {
            LogUtil.log("权限log", "授权了");
        } else {
            ToastUtil2.showToast("请开启相机，麦克风权限,否则视频功能有可能不可用");
        }
    }

}
