/*
 * Runs the first registration step: the user enters a phone number, gets an SMS code through an
 * image-captcha dialog or a voice code, accepts the agreement, and has the code verified before
 * moving on to MAccountRegisterDataActivity. The agreement text is fetched on start with
 * CommentRequester and arrives in onServerEvent, which also receives the image-captcha result. The
 * cid that ties a sent code to its verification is kept in the cid field when it comes back
 * through onResult. After a voice request clears that field, the cid is read from voiceCodeView
 * instead. Verification always runs through codeView, whose callback builds the request for the
 * next screen from the phone and code captured on the register click.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import maccount.R;
import maccount.net.help.CodeImageRequest;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.help.CodeImageRes;
import maccount.ui.activity.help.HelpUseInformActivity;
import maccount.ui.dialog.code.ImageCodeDialog;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.code.CommentRequester;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.view.down.VerificationCodeVoiceView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.view.code.VerifyCodeDialog;

public class MAccountRegisterActivity extends TitleBarActivity {

    EditText phoneEdit;

    TextView codeMsg;

    VerificationCodeView codeView;

    View voiceCodeLayout;

    VerificationCodeVoiceView voiceCodeView;

    TextView voiceCodeMsg;

    CheckBox protocolCheck;

    /**
     * Holds the typed code. Each change re-runs the register-button check through
     * CodeChangeListener.
     */
    CodeEditLayout codeLayout;

    /**
     * Agreement text from the server. It stays empty until the 6200 result arrives, so an earlier
     * agreement toast shows only its prefix.
     */
    String protocolContent = "";

    TextView protocolText;

    /**
     * 接口
     */
    CommentRequester presenter;

    /**
     * 输入的手机号
     */
    private String phone;

    /**
     * 输入的验证码
     */
    private String code;

    /**
     * cid 值
     */
    private String cid;

    /**
     * 注册按钮
     */
    private TextView registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register);
        applyTransparentStyle();
        setLeftIcon(R.drawable.maccount_back);
        setLineVisible(false);
        initViews();

        // The phone passed in as arg0 pre-fills the field. initViews has already run, so phoneEdit
        // exists here.
        phone = readStringExtra("arg0");
        if (!TextUtils.isEmpty(phone)){
            phoneEdit.setText(phone);
        }

        // 获取注册协议
        presenter = new CommentRequester(this);
        // The key must be set before doRequest. The loading dialog shown next is dismissed in
        // onServerEvent.
        presenter.setRegistAgreementKey();
        presenter.doRequest();
        showLoadingDialog();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        // Phone edits feed onTextChangedHook, which turns the register button on or off.
        phoneEdit.addTextChangedListener(new TextWatcherBridge());
        codeView = (VerificationCodeView) findViewById(R.id.code_vc);
        codeMsg = (TextView) findViewById(R.id.code_msg_tv);
        voiceCodeLayout = findViewById(R.id.voice_code_ll);
        voiceCodeView = (VerificationCodeVoiceView) findViewById(R.id.voice_code_vc);
        voiceCodeMsg = (TextView) findViewById(R.id.voice_code_msg_tv);
        // The voice-code option starts hidden and only appears on the last tick of the SMS
        // countdown.
        voiceCodeLayout.setVisibility(View.INVISIBLE);
        voiceCodeMsg.setVisibility(View.GONE);
        protocolCheck = (CheckBox) findViewById(R.id.checkBox);
        codeLayout = (CodeEditLayout) findViewById(R.id.code_ll);
        codeLayout.setOnCodeChangListener(new CodeChangeListener());
        codeLayout.setup(60);
        registerButton = (TextView) findViewById(R.id.register_in_button);
        registerButton.setOnClickListener(this);
        protocolText = (TextView) findViewById(R.id.protocol_tv);
        protocolText.setOnClickListener(this);

        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        codeView.setTextSize(14);
        codeView.initView();
        // Tapping codeView goes to CodeRequestListener, which asks for an image captcha rather
        // than sending the code directly.
        codeView.setOnRequestCode(new CodeRequestListener());
        codeView.setOnCountDownListener(new CountDownListener());

        voiceCodeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        voiceCodeView.setTextSize(14);
        voiceCodeView.initView();
        voiceCodeView.setOnRequestCode(new VoiceCodeRequestListener());
        voiceCodeView.setOnCountDownListener(new VoiceCountDownListener());

        //手机号
        phone = readStringExtra("arg0");
        phoneEdit.setText(phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Checks run in this order: agreement, phone format, cid, code. The first failure shows a
        // toast and stops the click.
        if (id == R.id.register_in_button) {
            phone = phoneEdit.getText().toString();
            code = codeLayout.getCode();
            if (!protocolCheck.isChecked()) {
                ToastUtil2.showToast("您必须同意" + protocolContent);
                return;
            }
            if (!ColorTextUtils.isPhone(phone)) {
                ToastUtil2.showToast("请输入正确的手号");
                return;
            }
            // The cid from the SMS path is preferred. After a voice request that field is null, so
            // the voice view's cid is used instead. If neither is set, no code has been requested
            // yet.
            String cid = this.cid;
            if (TextUtils.isEmpty(cid)) {
                cid = voiceCodeView.getCodeCid();
            }
            if (TextUtils.isEmpty(cid)) {
                ToastUtil2.showToast("请先获取验证码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil2.showToast("请输入验证码");
                return;
            }
            showLoadingDialog();
            // The chosen cid is copied into codeView, so even a voice code is verified through
            // codeView. The outcome arrives in CodeRequestListener.onVerifyResult, which dismisses
            // the loading dialog.
            codeView.setCodeCid(cid);
            codeView.verifyCode(code);

        } else if (id == R.id.protocol_tv) {
            MBaseWeb p = new MBaseWeb();
            p.type = 4;
            ActivityNavigator.startActivity(HelpUseInformActivity.class, p);
        }
    }

    @Override
    public void onServerEvent(int requestCode, Object obj, String msg, String tag) {
        // A 6200 result is read as the agreement text and an 8002 result as a CodeImageRes. For
        // every request code the loading dialog is dismissed before the base class gets the event.
        switch (requestCode) {
            case 6200:
                protocolContent = obj.toString();
                protocolText.setText(protocolContent);
                break;
            case 8002:
                CodeImageRes imageRes = (CodeImageRes) obj;
                String phone = phoneEdit.getText().toString();
                //显示图片验证码
                ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this);
                // This activity is registered as the dialog's back listener. The dialog is given
                // the phone as currently typed, not the phone field.
                imageCodeDialog.setOnPopupBackListener(this);
                imageCodeDialog.setData(imageRes, phone);
                imageCodeDialog.showLocation(Gravity.CENTER);
                break;
        }
        dismissLoadingDialog();
        super.onServerEvent(requestCode, obj, msg, tag);
    }

    @Override
    public void handleServerMessage(int requestCode, Object data, String msg, String tag) {
        super.handleServerMessage(requestCode, data, msg, tag);
    }

    @Override
    public void onResult(int resultCode, int eventTag, Object object) {
        switch (resultCode) {
            case 1243:
                // A 1243 result brings an MAccountRegisterReq whose cid is stored, so the cid
                // check in onClick can pass. The SMS countdown then starts.
                MAccountRegisterReq registerReq = (MAccountRegisterReq) object;
                ToastUtil2.showToast("验证码已发送");
                cid = registerReq.cid;
                ///////start 倒计时 start///////
                codeView.startCountDown();
                break;

        }
        super.onResult(resultCode, eventTag, object);

    }

    @Override
    protected void onTextChangedHook(CharSequence text, int start, int count, int countAfter) {
        String phone = phoneEdit.getText().toString();
        String code = codeLayout.getCode();
        // The button is enabled only when the code has at least 4 characters and the phone passes
        // ColorTextUtils.isPhone. For example, code "123" keeps the button disabled whatever the
        // phone is.
        boolean isCode = !TextUtils.isEmpty(code) && code.length() >= 4;
        boolean isPhone = ColorTextUtils.isPhone(phone);
        if (isCode && isPhone) {
            registerButton.setSelected(true);
            registerButton.setEnabled(true);
        } else {
            registerButton.setSelected(false);
            registerButton.setEnabled(false);
        }
    }

    class CodeChangeListener implements CodeEditLayout.OnCodeChangeListener {

        @Override
        public void onCodeChange(String code) {
            // The hook ignores its arguments, so placeholders are passed just to re-run the check
            // when the code changes.
            onTextChangedHook("", 0, 0, 0);
        }
    }

    class CountDownListener implements VerifyCodeDialog.OnCountDownListener {
        @Override
        public void onCountDownStart() {

        }

        @Override
        public void onCountDownTick(String second) {
            codeMsg.setText(second + "s后重新发送");
            // The voice option is revealed only when the tick string equals "01" exactly. A tick
            // of "1" would not match.
            if("01".equals(second)){
                voiceCodeLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCountDownFinish() {
            codeMsg.setText("");
        }
    }

    class CodeRequestListener implements VerifyCodeDialog.VerifyCodeCallback {
        @Override
        public void onRequestCode(VerifyCodeDialog codeDialog) {
            // The phone is validated before an image captcha is requested. The loading dialog is
            // dismissed in onServerEvent when the 8002 result arrives.
            String phone = phoneEdit.getText().toString();
            if (!ColorTextUtils.isPhone(phone)) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            CodeImageRequest imageRequest = new CodeImageRequest(MAccountRegisterActivity.this);
            imageRequest.requestCodeImage(phone);
            imageRequest.doRequest();
            showLoadingDialog();
        }

        @Override
        public void onRequestCodeResult(int tag) {
            dismissLoadingDialog();
        }

        @Override
        public void onVerifyResult(boolean isSuccess, Object content) {
            // On success, the data screen gets the code and phone captured in onClick and the cid
            // just copied into codeView, and this screen finishes. On failure only the dialog is
            // dismissed.
            dismissLoadingDialog();
            if (!isSuccess) {
                return;
            }
            MAccountRegisterReq model = new MAccountRegisterReq();
            model.captcha = code;
            model.cid = codeView.getCodeCid();
            model.phone = phone;
            ActivityNavigator.startActivity(MAccountRegisterDataActivity.class, model);
            finish();
        }
    }


    class VoiceCountDownListener implements VerifyCodeDialog.OnCountDownListener {
        @Override
        public void onCountDownStart() {

        }

        @Override
        public void onCountDownTick(String second) {
            voiceCodeMsg.setText(second + "s后重新发送");
        }

        @Override
        public void onCountDownFinish() {
            voiceCodeMsg.setText("");
        }
    }

    class VoiceCodeRequestListener implements VerifyCodeDialog.VerifyCodeCallback {
        @Override
        public void onRequestCode(VerifyCodeDialog codeDialog) {
            String phone = phoneEdit.getText().toString();
            if (!ColorTextUtils.isPhone(phone)) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            // Resetting codeView and clearing cid make onClick fall back to voiceCodeView's cid.
            // This keeps an earlier SMS cid from being paired with the voice code.
            codeView.reset();
            cid = null;
            voiceCodeView.requestCode(phone, 11);
        }

        @Override
        public void onRequestCodeResult(int tag) {
            dismissLoadingDialog();
        }

        @Override
        public void onVerifyResult(boolean isSuccess, Object content) {
        }
    }

}
