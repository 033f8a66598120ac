/*
 * Builds the code-login page as page 1 of LoginInputPage, with the code field as its second input.
 * The SMS code view holds the cid used at login: a voice request resets it, and once the voice
 * request reports tag 1 its cid is copied onto the SMS view, so getCodeCid reads the voice cid
 * afterwards. The voice area lives outside this page, is attached through setupVoiceCode and stays
 * hidden until the SMS countdown finishes. verifyCode sets a cid on the SMS view and verifies
 * through it, and the verify callback goes to the activity.
 */
package maccount.ui.login;

import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.code.VerifyCodeDialog;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.view.down.VerificationCodeVoiceView;

/**
 * 登录页的“验证码登录”：短信验证码（用途 3），倒计时结束后可改用语音验证码（用途 11）。
 * 登录前先校验验证码，结果交给 MAccountLoginActivity.onVerifyResult。
 */
public class CodeLoginPage extends LoginInputPage {

    private TextView codeMsg;
    private VerificationCodeView codeView;
    private View voiceCodeLayout;
    private VerificationCodeVoiceView voiceCodeView;
    private TextView voiceCodeMsg;

    public CodeLoginPage(MAccountLoginActivity activity, TextView loginButton) {
        super(activity, loginButton, 1);
    }

    @Override
    protected void initContent() {
        setInputs(R.layout.maccount_page_login_code, R.id.login_code_et);
        codeMsg = (TextView) findViewById(R.id.code_msg_tv);
        codeView = (VerificationCodeView) findViewById(R.id.login_code_vc);
        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        codeView.initView();
        codeView.setOnRequestCode(new CodeRequestListener(3));
        codeView.setOnCountDownListener(new CountDownListener());
    }

    /**
     * 语音验证码在登录页的底部（不在本页里）
     */
    public void setupVoiceCode(View voiceCodeLayout, VerificationCodeVoiceView voiceCodeView, TextView voiceCodeMsg) {
        // Needed before the voice button can work, since CodeRequestListener(11) uses
        // voiceCodeView; the SMS countdown checks voiceCodeLayout for null, so the SMS path works
        // without this call.
        this.voiceCodeLayout = voiceCodeLayout;
        this.voiceCodeView = voiceCodeView;
        this.voiceCodeMsg = voiceCodeMsg;
        // Hidden until the SMS countdown finishes.
        voiceCodeLayout.setVisibility(View.GONE);
        voiceCodeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        voiceCodeView.initView();
        voiceCodeView.setOnRequestCode(new CodeRequestListener(11));
        voiceCodeView.setOnCountDownListener(new VoiceCountDownListener());
    }

    /**
     * Returns "" when setInputs has not run, which the login button check treats as empty.
     */
    public String getCode() {
        return inputEdit == null ? "" : inputEdit.getText().toString().trim();
    }

    @Override
    protected String getInput() {
        return getCode();
    }

    /**
     * 最近一次请求到的验证码 id（短信或语音）
     */
    public String getCodeCid() {
        // null before initContent has built the view.
        if (codeView == null) {
            return null;
        }
        return codeView.getCodeCid();
    }

    /**
     * 校验验证码，结果交给 activity.onVerifyResult
     */
    public void verifyCode(String cid, String code) {
        // The cid is set first so verification uses the one passed in, not necessarily the last
        // one requested.
        codeView.setCodeCid(cid);
        codeView.verifyCode(code);
    }

    class CodeRequestListener implements VerifyCodeDialog.VerifyCodeCallback {
        private final int purpose;

        CodeRequestListener(int purpose) {
            this.purpose = purpose;
        }

        @Override
        public void onRequestCode(VerifyCodeDialog codeDialog) {
            String phone = getPhone();
            // Only the length is checked: any 11 characters pass, and a 10-digit number is
            // rejected before any request.
            if (phone.length() != 11) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            // Purpose 11 goes through the voice view after resetting the SMS view; any other
            // purpose goes through the SMS view.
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
            // Only the voice listener reacts, and only to tag 1; the SMS view keeps the cid from
            // its own request.
            if (purpose == 11 && tag == 1) {
                codeView.setCodeCid(voiceCodeView.getCodeCid());
            }
        }

        @Override
        public void onVerifyResult(boolean isSuccess, Object content) {
            // Shared by both listeners; only the success flag is passed on and content is dropped.
            activity.onVerifyResult(isSuccess);
        }
    }

    class CountDownListener implements VerifyCodeDialog.OnCountDownListener {
        @Override
        public void onCountDownStart() {
        }

        @Override
        public void onCountDownTick(String second) {
            // The tick text is built from the given seconds, e.g. "45" shows "45s后重新发送".
            codeMsg.setText(second + "s后重新发送");
        }

        @Override
        public void onCountDownFinish() {
            codeMsg.setText("");
            // Guarded because setupVoiceCode may not have run; once shown, nothing in this page
            // hides the voice area again.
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
            // Clears only the voice message; the voice area stays visible.
            voiceCodeMsg.setText("");
        }
    }
}
