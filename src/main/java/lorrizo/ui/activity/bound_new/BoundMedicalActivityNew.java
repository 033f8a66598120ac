/*
 * Screen that binds a medical-insurance card number to a patient. It shows the patient's name with
 * a masked, decrypted id card and mobile, and it loads the insurance types for a picker. The
 * number can be typed in or scanned; the scan screen returns it through an EventBus CardParams
 * with code 3, and taking a camera photo needs camera permission first. On submit, the input is
 * checked locally and then sent for a remote check; CheckCardCallback passes the reply to
 * handleCheckResult. handleCheckResult binds at once, asks the user first, or shows the error.
 * When the bind succeeds (action 709), a CardParams with code 111 is posted and the screen closes.
 */
package lorrizo.ui.activity.bound_new;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.patcard.R;

import modulebase.net.check.CheckCardRequest;
import modulebase.net.check.DrugPersonTypeList;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import base.utils.other.CryptoUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import com.library.baseui.util.text.ColorTextUtils;

import lorrizo.net.card.CardBindTask;
import lorrizo.ui.params.CardParams;

import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckRes;
import modulebase.net.res.check.GetDrugPersonTypeListRes;
import modulebase.net.res.pat.IllPatRes;

import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.dialog.PickerDialog;
import modulebase.ui.view.dialog.CameraPermissionDialog;

import lorrizo.net.res.hos.Hzxx;
import lorrizo.ui.activity.bound.BoundMedicaScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoundMedicalActivityNew extends TitleBarActivity {


    private TextView nameTv;
    private TextView phoneTv;
    private EditText cardNoEt;

    /**
     * Read from the "bean" extra. Its encrypted id card and mobile are decrypted both for display
     * and for the check request, and its patId and id fill hzid and patvisitId.
     */
    private IllPatRes patient;
    /**
     * Read from "arg1"; it is sent as hosId in the check request and as the first argument when
     * binding.
     */
    private String bindArg;

    private CardBindTask bindHelper;
    private CheckCardRequest checkCardHelper;

    private View personTypeView;
    private DrugPersonTypeList drugPersonTypeHelper;

    private PickerDialog personTypePicker;
    /**
     * Holds the list from the most recent successful type load; it stays null until that reply
     * arrives.
     */
    private ArrayList<GetDrugPersonTypeListRes.DrugPersonType> personTypes;

    /**
     * Null until the picker returns result 1114; the bind button refuses to proceed while it is
     * null.
     */
    private GetDrugPersonTypeListRes.DrugPersonType selectedPersonType;
    private TextView personTypeTv;

    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardParams result) {
        //接收返回的卡号
        if (!result.isTarget(BoundMedicalActivityNew.class.getName())) return;

        if (result.code == 3) {
            cardNoEt.setText(result.cardNo);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_bound_medical);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "绑定医保账号");

        readStringExtra("arg0");
        bindArg = readStringExtra("arg1");
        readStringExtra("arg2");

        nameTv = (TextView) findViewById(R.id.pat_name_tv);
        phoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        cardNoEt = (EditText) findViewById(R.id.medical_number_et);
        findViewById(R.id.medical_bound_tv).setOnClickListener(this);
        findViewById(R.id.card_scan_iv).setOnClickListener(this);
        patient = (IllPatRes) readSerializableExtra("bean");
        showPatientInfo();
        //事件注册
        EventBus.getDefault().register(this);

        personTypeView = findViewById(R.id.rv_person_type);
        personTypeView.setOnClickListener(this);
        personTypeTv = (TextView) findViewById(R.id.tv_person_type);
        loadPersonTypes();
    }

    private void loadPersonTypes() {
        if (drugPersonTypeHelper == null) drugPersonTypeHelper = new DrugPersonTypeList(this);
        // Code 0 stores fundtypeList for the picker; any other code shows the server message, and
        // personTypes keeps its previous value.
        drugPersonTypeHelper.setListener(new DrugPersonTypeList.DrugPersonTypeListener() {
            @Override
            public void onSuccess(Object result) {
                GetDrugPersonTypeListRes res = (GetDrugPersonTypeListRes) result;
                if (res.code == 0) {
                    GetDrugPersonTypeListRes.DrugPersonTypeObj obj = res.obj;
                    personTypes = obj.fundtypeList;
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String failedMsg) {
                ToastUtil2.showToast(failedMsg);
            }
        });
        drugPersonTypeHelper.doRequest();
    }

    private void showPatientInfo() {
        try {
            // Both values are decrypted before either text is set, so a failure in either decrypt
            // leaves both views unchanged.
            String idCard = CryptoUtil.decrypt(patient.commpatIdcard, "YOUR_DECRYPT_KEY");
            String mobile = CryptoUtil.decrypt(patient.commpatMobile, "YOUR_DECRYPT_KEY");

            nameTv.setText(patient.commpatName + "：" + ColorTextUtils.mask(idCard, 3, 4));
            phoneTv.setText("手机号：" + ColorTextUtils.mask(mobile, 3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.card_scan_iv) {
            // Runtime permission checks apply only from Android M on; on older versions the
            // scanner opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CameraPermissionDialog cameraPermissionDialog = new CameraPermissionDialog(this);
                cameraPermissionDialog.setOnPopupBackListener(this);
                cameraPermissionDialog.setMessage("系统检测到您还未开启摄像头权限，如不开启，将影响扫码功能的使用，请问是否开启？");
                cameraPermissionDialog.setGravity(Gravity.CENTER);
                cameraPermissionDialog.show();
            } else {
                ActivityNavigator.startActivity(BoundMedicaScanActivity.class);
            }

        } else if (resId == R.id.rv_person_type) {
            if (personTypePicker == null) {
                personTypePicker = new PickerDialog(this);
                personTypePicker.setOnPopupBackListener(this);
            }
            // The data is set again on every open, so types that arrive after the picker's first
            // use are still shown; 1114 tags the pick for onResult.
            personTypePicker.setData(1114, personTypes);
            personTypePicker.showLocation(Gravity.BOTTOM);
        } else if (resId == R.id.medical_bound_tv) {
            final String cardNo = cardNoEt.getText().toString().trim();
            // Checks run in order: empty, then shorter than 9 characters, then no type chosen. For
            // example, "12345678" (8 characters) is rejected as a wrong number, and a 9-character
            // number with no type selected asks for the type.
            if (TextUtils.isEmpty(cardNo)) {
                ToastUtil2.showToast("请输入卡号");
            } else if (cardNo.length() < 9) {
                ToastUtil2.showToast("请输入正确的卡号");
            } else if (selectedPersonType == null) {
                ToastUtil2.showToast("请选择险种类型");
            } else {
                if (checkCardHelper == null) checkCardHelper = new CheckCardRequest(this);
                CheckCardReq checkCardReq = checkCardHelper.getRequest();
                checkCardReq.fundtype = selectedPersonType.value;
                try {
                    // If decrypting fails, the trace is printed and the request is still sent with
                    // whatever idcard it already held.
                    checkCardReq.idcard = CryptoUtil.decrypt(patient.commpatIdcard, "YOUR_DECRYPT_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkCardReq.hzid = patient.patId;
                checkCardReq.patvisitId = patient.id;
                checkCardReq.medcardno = cardNo;
                checkCardReq.hosId = bindArg;
                LogUtil.log("req ", checkCardReq.toString());
                LogUtil.log("req ss", checkCardReq.service);
                // The callback captures the number validated at click time, so editing the field
                // afterwards does not change the number that gets bound.
                checkCardHelper.setListener(new CheckCardCallback(this, cardNo));
                checkCardHelper.doRequest();
                // CheckCardCallback dismisses this dialog on both success and error.
                showLoadingDialog();
            }
        }
    }

    void handleCheckResult(CheckRes result, final String cardNo) {
        int code = result.code;

        // Code 0 binds directly, code 1 shows the server message and binds only if the user
        // chooses to continue, and any other code just shows the message.
        if (code == 0) {
            bindCard(cardNo);
        } else if (code == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(result.msg);
            builder.setPositiveButton("继续绑定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bindCard(cardNo);
                }
            });
            // A null listener means this button only closes the dialog, and nothing is bound.
            builder.setNegativeButton("不绑定", null);
            builder.show();
        } else {
            ToastUtil2.showToast(result.msg);
        }
    }


    private void bindCard(String cardNo) {
        if (bindHelper == null) bindHelper = new CardBindTask(this);
        // This loading dialog is dismissed by action 709 or 800 in handleServerMessage.
        showLoadingDialog();
        bindHelper.bindCard(bindArg, patient, cardNo, true);
    }


    @Override
    public void handleServerMessage(int actionId, Object result, String msg, String tag) {
        switch (actionId) {
            case 709:
                //绑定成功
                Hzxx res = (Hzxx) result;
                // Code 111 tells EventBus subscribers that the bind succeeded before this screen
                // closes.
                CardParams event = new CardParams();
                event.code = 111;
                EventBus.getDefault().post(event);
                dismissLoadingDialog();
                finish();
                break;
            case 800:
                dismissLoadingDialog();
                break;
        }
        // super runs for every action id, and is always passed an empty tag.
        super.handleServerMessage(actionId, result, msg, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, so any result whose first entry is granted opens the
        // scanner.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtil.log("权限log", "授权了");
            ActivityNavigator.startActivity(BoundMedicaScanActivity.class);
        } else {
            ToastUtil2.showToast("请开启相机权限,否则扫码功能有可能不可用");
        }
    }

    @Override
    public void onResult(int sourceView, int resultType, Object data) {
        if (sourceView == PickerDialog.RESULT_TYPE) {
            if (resultType == 1114) {
                selectedPersonType = (GetDrugPersonTypeListRes.DrugPersonType) data;
                personTypeTv.setText(selectedPersonType.name);
            }
        } else if (sourceView == HintDialog.CONFIRM_REQUEST_CODE) {
            // Confirming the camera dialog asks for the permission with request code 321 and
            // returns early, so super does not see this result.
            ActivityCompat.requestPermissions(self, cameraPermissions, 321);
            return;
        }
        super.onResult(sourceView, resultType, data);
    }
}
