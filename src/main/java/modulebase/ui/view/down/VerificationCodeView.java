/*
 * SMS code button: requestCode asks the server to send a code, and verifyCode checks a typed code
 * against the cid saved from the last send. Both share one lazily created CaptchaRequester, whose
 * replies all arrive in onServerEvent. The verifying flag, set by whichever call was made last,
 * decides whether a reply is handled as a send or a check.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.library.baseui.view.code.VerifyCodeDialog;
import com.retrofits.net.common.HttpConfig;

import modulebase.common.util.ToastUtil2;
import modulebase.net.code.CaptchaRequester;
import modulebase.net.res.code.CaptchaVo;

/**
 * 短信验证码按钮：requestCode 按用途（CaptchaRequester 的 4/5/6/8/11…）发验证码，成功后记下 cid 并倒计时；
 * verifyCode 用记下的 cid 校验输入的验证码，结果交给 VerifyCodeCallback.onVerifyResult。
 */
public class VerificationCodeView extends VerifyCodeDialog implements HttpConfig {

    private CaptchaRequester requester;
    private String codeCid;
    private String commpatId;
    /**
     * 正在校验（否则是在请求验证码）
     */
    private boolean verifying;

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 请求验证码
     *
     * @param purpose 用途，见 CaptchaRequester.requestCaptcha
     */
    public void requestCode(String phone, int purpose) {
        verifying = false;
        CaptchaRequester request = getRequester();
        // With a patient id set, the request carries it; otherwise the plain request is used.
        // purpose is sent as its decimal string.
        if (TextUtils.isEmpty(commpatId)) {
            request.requestCaptcha(phone, String.valueOf(purpose));
        } else {
            request.requestCaptchaWithId(phone, false, String.valueOf(purpose), commpatId);
        }
        request.doRequest();
    }

    /**
     * 用当前的 cid 校验验证码
     */
    public void verifyCode(String code) {
        verifying = true;
        CaptchaRequester request = getRequester();
        // codeCid is null until a send succeeds or setCodeCid is called.
        request.verifyCaptcha(code, codeCid);
        request.doRequest();
    }

    private CaptchaRequester getRequester() {
        if (requester == null) {
            requester = new CaptchaRequester(this);
        }
        return requester;
    }

    public String getCodeCid() {
        return codeCid;
    }

    public void setCodeCid(String codeCid) {
        this.codeCid = codeCid;
    }

    /**
     * 修改其他就诊人手机号时带上就诊人 id
     */
    public void setCommpatId(String commpatId) {
        this.commpatId = commpatId;
    }

    @Override
    public void onServerEvent(int what, Object data, String msg, String tag) {
        // A what of 600 counts as success; any other value is a failure.
        boolean success = what == 600;
        // The flag is cleared so the next reply is read as a send unless verifyCode runs again. On
        // failure the callback gets the message instead of the data.
        if (verifying) {
            verifying = false;
            if (!success && !TextUtils.isEmpty(msg)) {
                ToastUtil2.showToast(msg);
            }
            if (codeCallback != null) {
                codeCallback.onVerifyResult(success, success ? data : msg);
            }
            return;
        }
        if (success) {
            CaptchaVo vo = (CaptchaVo) data;
            if (vo != null) {
                // The saved cid is the one verifyCode will send; a null body keeps the old cid.
                codeCid = vo.cid;
            }
            ToastUtil2.showToast("验证码已发送");
            startCountDown();
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtil2.showToast(msg);
        }
        if (codeCallback != null) {
            // 1 reports a successful send and 0 a failed one.
            codeCallback.onRequestCodeResult(success ? 1 : 0);
        }
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {
    }
}
