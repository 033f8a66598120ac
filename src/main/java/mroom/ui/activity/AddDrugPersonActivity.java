/*
 * Collects a person's name, ID number and phone number, checks them with the server, and saves
 * them as a drug person linked to the current user. Clicking the confirm-ID view sends the first
 * verification. Its result decides whether a face photo and SMS code are needed (needsPhoto), and
 * it may chain straight into the SMS verification. That step stores flowId and medicineId and
 * starts the resend countdown. Saving sends either a plain add request or, when needsPhoto is set,
 * encodes the first chosen image on a worker thread and sends a face-service add request carrying
 * those stored ids; a successful save posts a BaseEvent on the default EventBus and closes the
 * screen.
 */
package mroom.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.activity.ImagesLayoutActivity;

import mroom.R;
import mroom.net.manager.drug_person.DrugPersonAddRequest;
import mroom.net.manager.drug_person.DrugPersonVerifyRequest;
import mroom.net.req.drug_person.VarifyDrugPersonInfoReq;
import mroom.net.req.drug_person.VarifyDrugPersonInfoReq2;
import mroom.net.res.drug_person.VrifyDrugPersonInfoRes;
import mroom.ui.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import modulebase.utils.image.BitmapUtil;

/**
 * 添加代开药人
 */
public class AddDrugPersonActivity extends ImagesLayoutActivity {

    private EditText nameEdit, idNumberEdit, phoneEdit, confirmNumberEdit;
    private TextView getCodeButton;
    private View nextButton, confirmPhoneView, confirmIdView, bottomBar;
    private View idLayout, varifyLayout, nameLayout, nameLabel, varifyCodeLayout, idNumberLayout;
    /**
     * Each request object is created on first use and then reused; addReq and faceAddReq are
     * separate instances, so the face-service switch is applied only to faceAddReq.
     */
    private DrugPersonAddRequest addReq, faceAddReq;
    /**
     * verifySmsReq is a separate instance from verifyReq, so useSmsService is called only on the
     * SMS request and the first verification keeps its own setup.
     */
    private DrugPersonVerifyRequest verifyReq, verifySmsReq;
    private CountDownTimer countDownTimer;
    /**
     * flowId and medicineId are written by the SMS verification callback and read by
     * registerDrugPersonWithFace; commonPatId comes from the "arg0" extra and is sent with SMS
     * verification and with both add requests.
     */
    private String medicineId, commonPatId, flowId;
    private String placeholder = "";

    /**
     * Starts true, so saving before any verification demands a photo; verifyDrugPerson sets it
     * false only when the server reports the person as already verified (code 1), which routes
     * saving to the plain add request.
     */
    private boolean needsPhoto = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug_person);
        setBarTextOnly(1, "添加代开药人");
        showBackIcon();
        applyDarkStyle();
        initLayout();
        initViews();
        commonPatId = readStringExtra("arg0");

    }

    @Override
    protected void onUploadReady(MedicalFileUpload upload) {
        upload.useConsultImageAlt();
    }

    private void initViews() {


        idLayout = findViewById(R.id.rl_id);
        varifyLayout = findViewById(R.id.rl_varify);
        nameLayout = findViewById(R.id.rl_name);
        nameLabel = findViewById(R.id.view_name);
        idNumberLayout = findViewById(R.id.view_id);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        idNumberEdit = (EditText) findViewById(R.id.et_id_number);
        nameEdit = (EditText) findViewById(R.id.et_name);
        confirmNumberEdit = (EditText) findViewById(R.id.et_confirm_number);
        getCodeButton = (TextView) findViewById(R.id.tv_confirm_number);
        varifyCodeLayout = findViewById(R.id.ll_varify_code);
        getCodeButton.setOnClickListener(this);
        confirmIdView = findViewById(R.id.tv_confirm_id);
        confirmIdView.setOnClickListener(this);
        confirmPhoneView = findViewById(R.id.tv_confirm_phone);
        nextButton = findViewById(R.id.tv_next);
        bottomBar = findViewById(R.id.rv_bottom);
        confirmPhoneView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    /**
     * Click dispatch by view id: confirm ID runs the first verification, next saves, and the code
     * button requests an SMS code; any other id, tv_confirm_phone included, goes to the base
     * class.
     */
    @Override
    protected void onBarClick(int viewId) {
        if (viewId == R.id.tv_confirm_id) {
            verifyDrugPerson();
        } else if (viewId == R.id.tv_next) {
            submitDrugPerson();
        } else if (viewId == R.id.tv_confirm_number) {
            verifyDrugPersonWithSms();
        }else {
            super.onBarClick(viewId);
        }
    }


    /**
     * First verification step. After the three fields pass the empty checks, they go through
     * verifyReq. Code 0 means an SMS code and a photo are still needed, so the code row is shown
     * and the SMS request fires at once. Code 1 means the person is already verified and no photo
     * is needed. Any other code only shows the server message. Both successful codes reveal the
     * bottom bar.
     */
    public void verifyDrugPerson() {


        String realName, idNumber, phoneNumber;
        realName = nameEdit.getText().toString().trim();
        idNumber = idNumberEdit.getText().toString().trim();
        phoneNumber = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(realName)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil2.showToast("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil2.showToast("请填写手机号码");
            return;
        }
        if (verifyReq == null) {
            verifyReq = new DrugPersonVerifyRequest(this);
        }
        VarifyDrugPersonInfoReq2 par = verifyReq.getRequest();
        par.idNo = idNumber;
        par.mobileNo = phoneNumber;
        par.name = realName;
        verifyReq.setCallback(new DrugPersonVerifyRequest.VerifyCallback() {
            @Override
            public void onSuccess(Object entity) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                VrifyDrugPersonInfoRes res = (VrifyDrugPersonInfoRes) entity;
                switch (res.code) {
                    case 0:
                        ToastUtil2.showToast("请填写验证码并上传本人照片");
                        varifyCodeLayout.setVisibility(View.VISIBLE);
                        needsPhoto = true;
                        verifyDrugPersonWithSms();
                        bottomBar.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ToastUtil2.showToast("用户已通过验证，请保存信息");
                        needsPhoto = false;
                        bottomBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ToastUtil2.showToast(res.msg);
                }

            }

            @Override
            public void onError(String error) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        verifyReq.execute();
    }


    /**
     * Sends the same three fields plus the user's and common patient ids through the SMS service.
     * Code 0 keeps flowId and medicineId for the face save and locks the code button for 60
     * seconds. Code 1 keeps only medicineId, blanks flowId and hides the verify row, since no code
     * is expected then. It runs from its own button and is also chained from verifyDrugPerson.
     */
    public void verifyDrugPersonWithSms() {


        String realName, idNumber, phoneNumber;
        realName = nameEdit.getText().toString().trim();
        idNumber = idNumberEdit.getText().toString().trim();
        phoneNumber = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(realName)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil2.showToast("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil2.showToast("请填写手机号码");
            return;
        }
        if (verifySmsReq == null) {
            verifySmsReq = new DrugPersonVerifyRequest(this);
        }
        VarifyDrugPersonInfoReq2 par = verifySmsReq.getRequest();
        par.idNo = idNumber;
        par.mobileNo = phoneNumber;
        par.name = realName;
        par.userCommonPatId = commonPatId;
        par.userPatId = app.getUserPat().id;
        verifySmsReq.useSmsService();
        verifySmsReq.setCallback(new DrugPersonVerifyRequest.VerifyCallback() {
            @Override
            public void onSuccess(Object entity) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                VrifyDrugPersonInfoRes res = (VrifyDrugPersonInfoRes) entity;
                switch (res.code) {
                    case 0:
                        VrifyDrugPersonInfoRes.DrugPersonVarigy varigy1 = res.obj;
                        flowId = varigy1.flowId;
                        medicineId = varigy1.medicineId;
                        ToastUtil2.showToast("验证成功，请注意查收短信验证码");
                        startCountdown(60);
                        break;
                    case 1:
                        VrifyDrugPersonInfoRes.DrugPersonVarigy varigy2 = res.obj;
                        medicineId = varigy2.medicineId;
                        flowId = "";
                        ToastUtil2.showToast("请添加代开药人真实照片并保存信息");
                        varifyLayout.setVisibility(View.GONE);
                        break;
                    default:
                        ToastUtil2.showToast(res.msg);
                }

            }

            @Override
            public void onError(String error) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        verifySmsReq.execute();
    }

    @Override
    protected void onRightClick() {
        submitDrugPerson();
    }

    /**
     * Save path shared by the next button and the bar's right action. The empty checks run again
     * because the fields can be edited after verification. needsPhoto then picks the face route,
     * which needs at least one chosen image, or the plain add.
     */
    private void submitDrugPerson() {
        String realName, idNumber, phoneNumber;
        realName = nameEdit.getText().toString().trim();
        idNumber = idNumberEdit.getText().toString().trim();
        phoneNumber = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(realName)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil2.showToast("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil2.showToast("请填写手机号码");
            return;
        }
        if (needsPhoto) {
            if (getImages().size() == 0) {
                ToastUtil2.showToast("请上传本人照片");
                return;
            }
            // Read on the main thread before the worker starts; an empty code later means authcode
            // and flowId are left off the face request.
            String tempSms = confirmNumberEdit.getText().toString().trim();
            showLoadingDialog();
            // Decoding, scaling and Base64 encoding run off the main thread. The face request is
            // built back on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the first chosen image is sent, however many were picked.
                        Bitmap bitmap = BitmapUtil.readBitmap(getImages().get(0).path);
                        if (bitmap == null) {
                            throw new IOException("decode failed");
                        }
                        bitmap = BitmapUtil.scaleBitmap(bitmap, 500.0, 500.0);
                        final String imageBase64 = BitmapUtil.toBase64(bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                registerDrugPersonWithFace(realName, idNumber, phoneNumber, imageBase64, tempSms);
                            }
                        });

                    } catch (Throwable e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtil2.showToast("照片读取失败，请重新选择照片");
                            }
                        });
                        Log.e("ex ", e.toString());
                    }
                }
            }).start();


        } else {
            addDrugPerson(realName, idNumber, phoneNumber);
        }


    }


    /**
     * Plain add used when the server already reports the person as verified: no photo, SMS code or
     * medicineId is sent. Code 0 posts a BaseEvent and finishes; other codes and errors show a
     * toast and keep the form open.
     */
    private void addDrugPerson(String realName, String idNumber, String phoneNumber) {
        if (addReq == null) {
            addReq = new DrugPersonAddRequest(this);
        }
        VarifyDrugPersonInfoReq par = addReq.getRequest();
        par.name = realName;
        par.mobileNo = phoneNumber;
        par.idNo = idNumber;
        par.userPatId = app.getUserPat().id;
        par.userCommonPatId = commonPatId;
        Log.e("req ", par.toString());
        Log.e("req ss", par.service);
        addReq.setCallback(new DrugPersonAddRequest.AddCallback() {
            @Override
            public void onSuccess(Object entity) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                VrifyDrugPersonInfoRes res = (VrifyDrugPersonInfoRes) entity;
                if (res.code == 0) {
                    EventBus.getDefault().post(new BaseEvent());
                    finish();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        addReq.execute();
    }

    /**
     * This runs on the main thread, posted from the worker thread started in submitDrugPerson.
     */
    private void registerDrugPersonWithFace(String realName, String idNumber, String phoneNumber, String imageBase64, String smsCode) {


        if (faceAddReq == null) {
            faceAddReq = new DrugPersonAddRequest(this);
        }
        VarifyDrugPersonInfoReq par = faceAddReq.getRequest();
        par.name = realName;
        par.mobileNo = phoneNumber;
        par.idNo = idNumber;
        par.userPatId = app.getUserPat().id;
        par.userCommonPatId = commonPatId;
        par.base64FaceUrl = imageBase64;
        // medicineId is whatever the last SMS verification stored, and it is still null if none
        // has returned code 0 or 1.
        par.medicineId = medicineId;
        // After an SMS result of code 1, flowId is blank and no code is expected, so an empty
        // smsCode leaves both authcode and flowId unset.
        if (!TextUtils.isEmpty(smsCode)) {
            par.authcode = smsCode;
            par.flowId = flowId;
        }
        faceAddReq.useFaceService();
        faceAddReq.setCallback(new DrugPersonAddRequest.AddCallback() {
            @Override
            public void onSuccess(Object entity) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                VrifyDrugPersonInfoRes res = (VrifyDrugPersonInfoRes) entity;
                if (res.code == 0) {
                    AddDrugPersonActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new BaseEvent());
                            finish();
                        }
                    });

                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                AddDrugPersonActivity.this.dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        faceAddReq.execute();
    }

    @Override
    protected void onDestroy() {
        // Only the most recent timer is held; cancelling it stops onTick and onFinish from
        // touching getCodeButton after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * time is in seconds, so 60 gives a 60000 ms countdown ticking every 1000 ms; the button stays
     * unclickable while counting and gets its original label back at the end.
     */
    public void startCountdown(int time) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setClickable(false);
                getCodeButton.setText(formatMillis(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                getCodeButton.setClickable(true);
                getCodeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }


    /**
     * Formats a duration rather than a clock time: the GMT zone stops a local offset from shifting
     * the value, so 45000 ms becomes "00分45秒". Minutes wrap after 59, so only durations under an
     * hour read correctly.
     */
    public static String formatMillis(long millis) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("mm分ss秒");
        dataFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dataFormat.format(millis);
    }

}
