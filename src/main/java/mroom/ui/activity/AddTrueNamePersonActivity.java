/*
 * Collects a person's name, ID number and mobile number, prefilled from an IllPatRes passed in the
 * intent, and runs a real-name verification in steps. The tv_confirm_id button calls submitVerify,
 * which asks the server whether extra checks are needed. If so, it sets needsFaceUpload, shows the
 * code row and chains into submitVerifyCode, which requests an SMS code, stores the returned
 * flowId and starts a 60-second countdown. The title-bar right button then saves either with the
 * SMS code and a Base64 face photo (saveAuthInfoWithFace) or without a photo (saveAuthInfo). Both
 * save paths send the stored flowId, so the verify calls must run before saving; success posts an
 * EventBus event and closes the screen.
 */
package mroom.ui.activity;

import modulebase.net.manager.UserSession;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mroom.R;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.activity.ImagesLayoutActivity;

import mroom.net.manager.drug_person.DrugPersonAddRequest;
import mroom.net.manager.drug_person.DrugPersonVerifyRequest;
import mroom.net.req.drug_person.VarifyDrugPersonInfoReq;
import mroom.net.req.drug_person.VarifyDrugPersonInfoReq2;
import mroom.net.res.drug_person.VrifyDrugPersonInfoRes;
import mroom.ui.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import modulebase.utils.image.BitmapUtil;

/**
 * 添加实名就诊人
 */
public class AddTrueNamePersonActivity extends ImagesLayoutActivity {

    private View rlId, rlVarify, rlName;
    private View viewName, viewId;
    private EditText etPhone, etIdNumber, etName, etConfirmNumber;
    private TextView tvConfirmNumber;
    private View tvConfirmId, tvConfirmPhone;
    /**
     * Kept in a field so onDestroy can cancel it; each startCountdown call replaces it with a new
     * timer.
     */
    private CountDownTimer countDownTimer;
    private View llVarifyCode;
    /**
     * Read from the "arg0" extra and sent as userCommonPatId by both save paths.
     */
    private String patId;
    private String placeholder = "";
    /**
     * Read from the "bean" extra; null when the screen opens without it, in which case the fields
     * start empty and no bean is posted after a plain save.
     */
    private IllPatRes patRes;
    /**
     * The plain check and the SMS request use separate helpers, so useSmsService is only ever
     * called on verifyCodeHelper.
     */
    private DrugPersonVerifyRequest verifyHelper;
    private DrugPersonVerifyRequest verifyCodeHelper;
    /**
     * Filled only by a successful SMS request; until then the save requests carry null.
     */
    private String flowId;
    private DrugPersonAddRequest authHelper;
    private DrugPersonAddRequest faceAuthHelper;
    /**
     * Set to true by verify code 0 and to false by code 1. It decides whether the right button
     * demands an auth code and a photo and which save path runs; if no verify has run, it stays
     * false and the plain save is used.
     */
    private boolean needsFaceUpload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__person11);
        setBarTextOnly(1, "实名");
        showBackIcon();
        applyDarkStyle();
        initLayout();

        bindViews();

        patId = readStringExtra("arg0");
        patRes = (IllPatRes) readSerializableExtra("bean");

        // Prefill only; the user can still edit every field, which is why each later step reads
        // the fields again.
        if (patRes != null) {
            etIdNumber.setText(patRes.commpatIdcard);
            etName.setText(patRes.commpatName);
            etPhone.setText(patRes.commpatMobile);
        }
    }

    @Override
    protected void onUploadReady(MedicalFileUpload upload) {
        upload.useConsultImageAlt();
    }

    private void bindViews() {
        rlId = findViewById(R.id.rl_id);
        rlVarify = findViewById(R.id.rl_varify);
        rlName = findViewById(R.id.rl_name);
        viewName = findViewById(R.id.view_name);
        viewId = findViewById(R.id.view_id);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etIdNumber = (EditText) findViewById(R.id.et_id_number);
        etName = (EditText) findViewById(R.id.et_name);
        etConfirmNumber = (EditText) findViewById(R.id.et_confirm_number);
        tvConfirmNumber = (TextView) findViewById(R.id.tv_confirm_number);
        llVarifyCode = findViewById(R.id.ll_varify_code);
        tvConfirmNumber.setOnClickListener(this);
        tvConfirmId = findViewById(R.id.tv_confirm_id);
        tvConfirmId.setOnClickListener(this);
        tvConfirmPhone = findViewById(R.id.tv_confirm_phone);
        tvConfirmPhone.setOnClickListener(this);
    }

    /**
     * Validates name, then ID number, then mobile; the first empty one shows a toast and no
     * request is sent. The helper is created once and reused, and its callback is replaced on
     * every call.
     */
    public void submitVerify() {
        String name = etName.getText().toString().trim();
        String idNo = etIdNumber.getText().toString().trim();
        String mobileNo = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            ToastUtil2.showToast("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtil2.showToast("请填写手机号码");
            return;
        }
        if (verifyHelper == null) {
            verifyHelper = new DrugPersonVerifyRequest(this);
        }
        VarifyDrugPersonInfoReq2 req = verifyHelper.getRequest();
        req.idNo = idNo;
        req.mobileNo = mobileNo;
        req.name = name;
        verifyHelper.setCallback(new DrugPersonVerifyRequest.VerifyCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                VrifyDrugPersonInfoRes infoRes = (VrifyDrugPersonInfoRes) res;
                // Code 0 means a code and a photo are still needed, code 1 means the person is
                // already verified and only a save is needed, and any other code just shows the
                // server message.
                if (infoRes.code == 0) {
                    ToastUtil2.showToast("请填写验证码并上传本人照片");
                    llVarifyCode.setVisibility(View.VISIBLE);
                    needsFaceUpload = true;
                    // The SMS request is chained here so the code is sent without a second tap; it
                    // shows its own loading dialog after the one above is dismissed.
                    submitVerifyCode();
                    setBarTextOnly(2, "验证保存");
                } else if (infoRes.code == 1) {
                    ToastUtil2.showToast("用户已通过验证，请保存信息");
                    needsFaceUpload = false;
                    setBarTextOnly(2, "保存");
                } else {
                    ToastUtil2.showToast(infoRes.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // Every callback branch dismisses this dialog, success or error.
        showLoadingDialog();
        verifyHelper.execute();

    }

    /**
     * Runs both after a code-0 verify and when tv_confirm_number is tapped to ask for another
     * code. The countdown keeps that button unclickable until it finishes.
     */
    public void submitVerifyCode() {
        String name = etName.getText().toString().trim();
        String idNo = etIdNumber.getText().toString().trim();
        String mobileNo = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            ToastUtil2.showToast("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtil2.showToast("请填写手机号码");
            return;
        }
        if (verifyCodeHelper == null) {
            verifyCodeHelper = new DrugPersonVerifyRequest(this);
        }
        VarifyDrugPersonInfoReq2 req = verifyCodeHelper.getRequest();
        req.idNo = idNo;
        req.mobileNo = mobileNo;
        req.name = name;
        // Uses the bean's id here, while the save requests use patId from the intent.
        req.userCommonPatId = patRes == null ? null : patRes.id;
        verifyCodeHelper.useSmsService();
        verifyCodeHelper.setCallback(new DrugPersonVerifyRequest.VerifyCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                VrifyDrugPersonInfoRes infoRes = (VrifyDrugPersonInfoRes) res;
                // Only code 0 keeps the screen open. Any other code posts the bean (possibly null)
                // and finishes without a toast.
                if (infoRes.code == 0) {
                    VrifyDrugPersonInfoRes.DrugPersonVarigy obj = infoRes.obj;
                    flowId = obj.flowId;
                    ToastUtil2.showToast("验证成功，请注意查收短信验证码");
                    // 60 here gives a 60,000 ms timer that updates the button once per second.
                    startCountdown(60);
                    setBarTextOnly(2, "提交");
                } else {
                    EventBus.getDefault().post(patRes);
                    AddTrueNamePersonActivity.this.finish();
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        verifyCodeHelper.execute();
    }


    /**
     * 顶部Bar右键点击
     */
    @Override
    protected void onRightClick() {
        // Reads all four fields before validating. The auth code is read even on the plain path,
        // where it may be an empty string.
        String name = etName.getText().toString().trim();
        String idNo = etIdNumber.getText().toString().trim();
        String mobileNo = etPhone.getText().toString().trim();
        String authCode = etConfirmNumber.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            ToastUtil2.showToast("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtil2.showToast("请填写手机号码");
            return;
        }
        // The code and photo checks apply only after a verify returned code 0.
        if (needsFaceUpload && TextUtils.isEmpty(authCode)) {
            ToastUtil2.showToast("请填写验证码");
            return;
        }
        if (needsFaceUpload) {
            // Only the first selected image is sent.
            if (getImages().size() == 0) {
                ToastUtil2.showToast("请上传本人照片");
                return;
            }
            showLoadingDialog();
            // File reading, decoding and Base64 encoding run on a worker thread.
            // saveAuthInfoWithFace is then run back on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileInputStream in = new FileInputStream(getImages().get(0).path);
                        Bitmap bitmap;
                        // The stream is closed in the finally block even when decoding throws.
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // The bitmap is scaled with 500 by 500 bounds before encoding to keep the
                        // Base64 payload small.
                        bitmap = BitmapUtil.scaleBitmap(bitmap, 500.0, 500.0);
                        final String base64FaceUrl = BitmapUtil.toBase64(bitmap);
                        // The save call shows a dialog and touches views, so it is posted back to
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveAuthInfoWithFace(name, idNo, mobileNo, base64FaceUrl, authCode);
                            }
                        });
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtil2.showToast("照片读取失败，请重新选择照片");
                            }
                        });
                        Log.e("ex ", ex.toString());
                    }
                }
            }).start();

        } else {
            saveAuthInfo(name, idNo, mobileNo, authCode);
        }
    }

    /**
     * Lazily creates one add helper and reuses it. The request gets the session user's id as
     * userPatId, and the authcode and flowId as they are, which may be empty or null on this path.
     */
    private void saveAuthInfo(String name, String idNo, String mobileNo, String authcode) {
        if (authHelper == null) {
            authHelper = new DrugPersonAddRequest(this);
        }
        VarifyDrugPersonInfoReq req = authHelper.getRequest();
        req.name = name;
        req.mobileNo = mobileNo;
        req.idNo = idNo;
        req.userPatId = UserSession.getUser().id;
        req.userCommonPatId = patId;
        req.authcode = authcode;
        req.flowId = flowId;
        // This path selects the no-face service, which sets the service name logged just below.
        authHelper.useNoFaceService();

        Log.e("req ", req.toString());
        Log.e("req ss", req.service);

        authHelper.setCallback(new DrugPersonAddRequest.AddCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                VrifyDrugPersonInfoRes res = (VrifyDrugPersonInfoRes) o;
                // On success, a non-null bean is marked with isAuth "0" and posted so listeners
                // receive the updated bean. The screen closes either way.
                if (res.code == 0) {
                    if (patRes != null) {
                        patRes.isAuth = "0";
                        EventBus.getDefault().post(patRes);
                    }
                    AddTrueNamePersonActivity.this.finish();
                } else {
                    ToastUtil2.showToast(res.msg);
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        authHelper.execute();
    }

    /**
     * Save path with a face photo. Unlike saveAuthInfo, it calls useFaceService and not
     * useNoFaceService. On success it posts a new BaseEvent, not the bean.
     */
    private void saveAuthInfoWithFace(String name, String idNo, String mobileNo, String base64FaceUrl, String authcode) {
        // Uses its own helper, separate from authHelper, so the face service selection is never
        // made on the plain-save helper.
        if (faceAuthHelper == null) {
            faceAuthHelper = new DrugPersonAddRequest(this);
        }
        VarifyDrugPersonInfoReq req = faceAuthHelper.getRequest();
        req.name = name;
        req.mobileNo = mobileNo;
        req.idNo = idNo;
        req.userPatId = UserSession.getUser().id;
        req.userCommonPatId = patId;
        req.base64FaceUrl = base64FaceUrl;
        req.authcode = authcode;
        req.flowId = flowId;
        faceAuthHelper.useFaceService();
        Log.e("req three ", req.toString());
        Log.e("req sv ", req.service);
        faceAuthHelper.setCallback(new DrugPersonAddRequest.AddCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                VrifyDrugPersonInfoRes res = (VrifyDrugPersonInfoRes) o;
                if (res.code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new BaseEvent());
                            AddTrueNamePersonActivity.this.finish();
                        }
                    });
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        faceAuthHelper.execute();
    }


    /**
     * tv_confirm_id starts the check and tv_confirm_number asks for an SMS code. Any other id,
     * including tv_confirm_phone, goes to the superclass.
     */
    @Override
    protected void onBarClick(int type) {
        if (type == R.id.tv_confirm_id) {
            submitVerify();

        } else if (type == R.id.tv_confirm_number) {
            submitVerifyCode();

        } else {
            super.onBarClick(type);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to the button of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    //验证计时器
    public void startCountdown(int duration) {
        // The total length is duration seconds converted to milliseconds, with a tick every 1000
        // ms. The button is made unclickable on each tick and restored with its label when the
        // timer finishes.
        countDownTimer = new CountDownTimer(duration * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvConfirmNumber.setClickable(false);
                tvConfirmNumber.setText(formatCountdown(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tvConfirmNumber.setClickable(true);
                tvConfirmNumber.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a millisecond count as minutes and seconds with a date formatter set to GMT, so no
     * zone offset is added. For example, 59,000 gives "00分59秒" and 60,000 gives "01分00秒". Only mm
     * and ss are printed, so 3,600,000 wraps to "00分00秒".
     */
    public static String formatCountdown(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm" + "分" + "ss" + "秒");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(millis);
    }
}
