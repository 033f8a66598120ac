/*
 * Checks the user's identity before opening their examination list. On create it asks the server
 * which checks apply and shows the tooltip in tipsView. A verifyFlag of "0" hides the ID-number
 * row; any other value shows and requires it. The confirm views send the phone and ID without a
 * code: response -3 reveals the code row and bottom bar, and 0 opens PhysicalListActivity. The
 * send-code view requests a code and starts a 60-second cooldown, and the bottom bar submits the
 * code through a third request. Opening the list also saves the phone, which prefills the input
 * next time.
 */
package dranodor.ui.activity.physical_examination;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import dranodor.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.net.examination.PhysicalValidatorTypeRequest;
import dranodor.net.examination.PhysicalValidatorRequest;
import dranodor.net.req.physical_examination.PhysicalExaminationVarifyReq;
import dranodor.net.res.physical_examination.PhysicalExaminationListRes;
import dranodor.net.res.physical_examination.PhysicalExaminationTypeRes;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 识别身份
 */
public class VarifyIdentityActivity extends TitleBarActivity {
    private EditText phoneInput, idNumberInput, confirmCodeInput;
    private TextView sendCodeButton,tipsView;
    private View idView, varifyView, contentLayout, idLayout, varifyLayout;
    private View bottomBar, confirmIdView,confirmPhoneView;
    private CountDownTimer countDownTimer;
    private String phone;
    private String idNumber;

    /**
     * Each action keeps its own request object, created on first use and reused afterwards. Its
     * listener is replaced on every click.
     */
    private PhysicalValidatorTypeRequest typeRequest;
    private PhysicalValidatorRequest sendCodeRequest;
    private PhysicalValidatorRequest submitRequest;
    private PhysicalValidatorRequest confirmRequest;
    /**
     * Empty until the type response arrives, and it stays empty if that response has no object.
     * Only "0" waives the ID, so both cases require an ID number.
     */
    private String verifyFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varify_identity);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "");
        initViews();
        EventBus.getDefault().register(this);
        // The phone saved after the last successful check prefills the field, with the cursor at
        // its end.
        phone = PrefUtil.get(PrefUtil.KEY_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
        if (typeRequest == null) {
            typeRequest = new PhysicalValidatorTypeRequest(this);
        }
        // The type check is keyed only by the logged-in user's id.
        typeRequest.getRequest().setLoginUserId(app.getUserPat().id);
        typeRequest.setListener(new PhysicalValidatorTypeRequest.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                PhysicalExaminationTypeRes res = (PhysicalExaminationTypeRes) object;
                if (res != null && res.getCode() == 0) {

                    PhysicalExaminationTypeRes.VarifyType varifyType = res.getObj();
                    if (varifyType != null) {
                        verifyFlag = varifyType.getIdcardVerifyFlag();
                        tipsView.setText(""+varifyType.getVerifyTooltip());
                    }

                    // The code row starts hidden and appears only when the confirm call answers
                    // -3.
                    contentLayout.setVisibility(View.VISIBLE);
                    varifyLayout.setVisibility(View.GONE);
                    varifyView.setVisibility(View.GONE);
                    if (TextUtils.equals("0", verifyFlag)) {
                        idLayout.setVisibility(View.GONE);
                        idView.setVisibility(View.GONE);
                    } else {
                        idLayout.setVisibility(View.VISIBLE);
                        idView.setVisibility(View.VISIBLE);
                        // When the ID row is shown, the confirm-phone view is hidden, leaving the
                        // confirm-ID view as the confirm action.
                        confirmPhoneView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                    // INVISIBLE hides the form but keeps its space, so no inputs are usable while
                    // the check type is unknown.
                    contentLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                contentLayout.setVisibility(View.INVISIBLE);
            }
        });
        typeRequest.doRequest();
        // The loading dialog opened here is closed by dismissLoadingDialog in both callbacks.
        showLoading();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.ll_content);
        idLayout = findViewById(R.id.rl_id);
        varifyLayout = findViewById(R.id.rl_varify);
        idView = findViewById(R.id.view_id);
        varifyView = findViewById(R.id.view_varify);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        idNumberInput = (EditText) findViewById(R.id.et_id_number);
        confirmCodeInput = (EditText) findViewById(R.id.et_confirm_number);
        sendCodeButton = (TextView) findViewById(R.id.tv_confirm_number);
        sendCodeButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.rv_bottom);
        bottomBar.setOnClickListener(this);
        confirmIdView = findViewById(R.id.tv_confirm_id);
        confirmIdView.setOnClickListener(this);
        confirmPhoneView = findViewById(R.id.tv_confirm_phone);
        tipsView = findViewById(R.id.tv_tips);
        confirmPhoneView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm_number) {
            phone = phoneInput.getText().toString().trim();
            idNumber = idNumberInput.getText().toString().trim();
            // A number passes once it has at least 11 characters after trimming. Ten digits are
            // rejected; longer input or non-digit characters pass this check.
            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                ToastUtil2.showToast("请填写手机号码");
                return;
            }
            // The ID number is required unless the server waived it with flag "0".
            if (!TextUtils.equals("0", verifyFlag)&&TextUtils.isEmpty(idNumber)){
                ToastUtil2.showToast("");
                return;
            }

            if (sendCodeRequest == null){
                sendCodeRequest = new PhysicalValidatorRequest(this);
            }
            // Called on each click before the fields are filled. submitRequest uses
            // setValidatorUser instead, and confirmRequest calls neither.
            sendCodeRequest.setValidatorCode();
            final PhysicalExaminationVarifyReq req = sendCodeRequest.getRequest();
            req.setLoginUserId(app.getUserPat().id);
            req.setIdcard(idNumber);
            req.setMobile(phone);
            // The device id is the push client id from PushManager, sent with each of the three
            // requests.
            req.setDeviceId(PushManager.getInstance().getClientid(this));

            sendCodeRequest.setListener(new PhysicalValidatorRequest.ResultListener() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoadingDialog();
                    PhysicalExaminationListRes res = (PhysicalExaminationListRes) object;
                    if (res != null) {
                        if (res.getCode() == 0) {
                            // Only a zero code starts the cooldown. Other codes show the server
                            // message and leave the button usable.
                            startCountdown(60);
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });

            sendCodeRequest.doRequest();
            showLoading();

        } else if (view.getId() == R.id.tv_confirm_id||view.getId() == R.id.tv_confirm_phone) {
            // Repeats the send-code validation, so both actions reject the same inputs before any
            // request is made.
            phone = phoneInput.getText().toString().trim();
            idNumber = idNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                ToastUtil2.showToast("请填写手机号码");
                return;
            }
            if (!TextUtils.equals("0", verifyFlag)&&TextUtils.isEmpty(idNumber)){
                ToastUtil2.showToast("");
                return;
            }

            if (confirmRequest == null){
                confirmRequest = new PhysicalValidatorRequest(this);
            }
            PhysicalExaminationVarifyReq req = confirmRequest.getRequest();
            req.setLoginUserId(app.getUserPat().id);
            req.setIdcard(idNumber);
            req.setMobile(phone);
            req.setDeviceId(PushManager.getInstance().getClientid(this));

            confirmRequest.setListener(new PhysicalValidatorRequest.ResultListener() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoadingDialog();
                    PhysicalExaminationListRes res = (PhysicalExaminationListRes) object;
                    if (res != null) {
                        if (res.getCode() == 0) {
                            // Opens the examination list for this phone and ID, then stores the
                            // phone for the next prefill.
                            ActivityNavigator.startActivity(PhysicalListActivity.class, phone + "",idNumber+"");
                            PrefUtil.put(PrefUtil.KEY_PHONE, (Object) phone);
                        } else if (res.getCode() == -3) {
                            // 显示验证码输入区域
                            varifyLayout.setVisibility(View.VISIBLE);
                            varifyView.setVisibility(View.VISIBLE);
                            // The bottom bar carries the submit action for the entered code, so it
                            // appears together with the code row.
                            bottomBar.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            confirmRequest.doRequest();
            showLoading();
        } else if (view.getId() == R.id.rv_bottom) {
            // The checks run phone, then code, then ID number, and only the first one that fails
            // shows a message.
            phone = phoneInput.getText().toString().trim();
            idNumber = idNumberInput.getText().toString().trim();
            String confirmCode = confirmCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                ToastUtil2.showToast("请填写手机号码");
                return;
            }
            // The code only has to be non-empty here; any further check is left to the server.
            if (TextUtils.isEmpty(confirmCode)) {
                ToastUtil2.showToast("");
                return;
            }
            if (!TextUtils.equals("0", verifyFlag) && TextUtils.isEmpty(idNumber)) {
                ToastUtil2.showToast("");
                return;
            }
            if (submitRequest == null){
                submitRequest = new PhysicalValidatorRequest(this);
            }
            PhysicalExaminationVarifyReq req = submitRequest.getRequest();
            req.setLoginUserId(app.getUserPat().id);
            req.setIdcard(idNumber);
            req.setMobile(phone);
            req.setDeviceId(PushManager.getInstance().getClientid(this));
            req.setValidatorCode(confirmCode);
            // setValidatorUser is called after the fields are set, whereas the send-code branch
            // calls setValidatorCode before filling them.
            submitRequest.setValidatorUser();
            Log.e("req ", req.service);

            submitRequest.setListener(new PhysicalValidatorRequest.ResultListener() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoadingDialog();
                    PhysicalExaminationListRes res = (PhysicalExaminationListRes) object;
                    if (res != null) {
                        if (res.getCode() == 0) {
                            // Same outcome as a zero answer to the confirm call, but this branch
                            // has no -3 case; any other code just shows the message.
                            ActivityNavigator.startActivity(PhysicalListActivity.class, phone + "",idNumber+"");
                            PrefUtil.put(PrefUtil.KEY_PHONE, (Object) phone);
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            submitRequest.doRequest();
            showLoading();
        } else {
            super.onClick(view);
        }
    }

    public void startCountdown(int time) {

        // For time 60 this counts 60000 ms in 1000 ms steps. The button stays unclickable while
        // ticks arrive, and onFinish makes it clickable again.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setText(formatMillis(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("");
            }
        };
        countDownTimer.start();
    }
    public static String formatMillis(long millis){
        // The GMT time zone makes the remaining milliseconds format as elapsed time, without the
        // device's zone offset added.
        SimpleDateFormat sdf = new SimpleDateFormat("");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(millis);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps pending ticks from touching the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
