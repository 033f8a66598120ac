package maccount.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.view.code.VerifyCodeDialog;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.common.util.ToastUtil2;
import modulebase.common.utils.PrefUtil;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.view.down.VerificationCodeVoiceView;

/**
 * 登录页的“验证码登录”：短信验证码（用途 3），倒计时结束后可改用语音验证码（用途 11）。
 * 登录前先校验验证码，结果交给 MAccountLoginActivity.onVerifyResult。
 */
public class CodeLoginPage extends BaseLoadingPage {

    private final MAccountLoginActivity activity;
    private final TextView loginButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeMsg;
    private VerificationCodeView codeView;
    private View voiceCodeLayout;
    private VerificationCodeVoiceView voiceCodeView;
    private TextView voiceCodeMsg;

    public CodeLoginPage(MAccountLoginActivity activity, TextView loginButton) {
        super(activity);
        this.activity = activity;
        this.loginButton = loginButton;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.maccount_page_login_code);
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        codeEdit = (EditText) findViewById(R.id.login_code_et);
        codeMsg = (TextView) findViewById(R.id.code_msg_tv);
        codeView = (VerificationCodeView) findViewById(R.id.login_code_vc);
        String phone = PrefUtil.get(PrefUtil.KEY_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        InputWatcher watcher = new InputWatcher();
        phoneEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        codeView.initView();
        codeView.setOnRequestCode(new CodeRequestListener(3));
        codeView.setOnCountDownListener(new CountDownListener());
    }

    /**
     * 语音验证码在登录页的底部（不在本页里）
     */
    public void setupVoiceCode(View voiceCodeLayout, VerificationCodeVoiceView voiceCodeView, TextView voiceCodeMsg) {
        this.voiceCodeLayout = voiceCodeLayout;
        this.voiceCodeView = voiceCodeView;
        this.voiceCodeMsg = voiceCodeMsg;
        voiceCodeLayout.setVisibility(View.GONE);
        voiceCodeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        voiceCodeView.initView();
        voiceCodeView.setOnRequestCode(new CodeRequestListener(11));
        voiceCodeView.setOnCountDownListener(new VoiceCountDownListener());
    }

    public String getPhone() {
        return phoneEdit == null ? "" : phoneEdit.getText().toString().trim();
    }

    public String getCode() {
        return codeEdit == null ? "" : codeEdit.getText().toString().trim();
    }

    /**
     * 最近一次请求到的验证码 id（短信或语音）
     */
    public String getCodeCid() {
        if (codeView == null) {
            return null;
        }
        return codeView.getCodeCid();
    }

    /**
     * 校验验证码，结果交给 activity.onVerifyResult
     */
    public void verifyCode(String cid, String code) {
        codeView.setCodeCid(cid);
        codeView.verifyCode(code);
    }

    @Override
    public void onShow() {
        updateButton();
    }

    @Override
    public void onHide() {
        updateButton();
    }

    private void updateButton() {
        if (activity.getCurrentPage() != 1 || phoneEdit == null) {
            return;
        }
        boolean ready = !TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getCode());
        loginButton.setSelected(ready);
        loginButton.setEnabled(ready);
    }

    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    }

    class CodeRequestListener implements VerifyCodeDialog.VerifyCodeCallback {
        private final int purpose;

        CodeRequestListener(int purpose) {
            this.purpose = purpose;
        }

        @Override
        public void onRequestCode(VerifyCodeDialog codeDialog) {
            String phone = getPhone();
            if (phone.length() != 11) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            if (purpose == 11) {
                // 语音验证码的 cid 也记在短信按钮上，登录时统一从 codeView 取
                codeView.reset();
                voiceCodeView.requestCode(phone, purpose);
            } else {
                codeView.requestCode(phone, purpose);
            }
        }

        @Override
        public void onRequestCodeResult(int tag) {
            if (purpose == 11 && tag == 1) {
                codeView.setCodeCid(voiceCodeView.getCodeCid());
            }
        }

        @Override
        public void onVerifyResult(boolean isSuccess, Object content) {
            activity.onVerifyResult(isSuccess);
        }
    }

    class CountDownListener implements VerifyCodeDialog.OnCountDownListener {
        @Override
        public void onCountDownStart() {
        }

        @Override
        public void onCountDownTick(String second) {
            codeMsg.setText(second + "s后重新发送");
        }

        @Override
        public void onCountDownFinish() {
            codeMsg.setText("");
            if (voiceCodeLayout != null) {
                voiceCodeLayout.setVisibility(View.VISIBLE);
            }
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
}
