/*
 * First phone-binding step: checks a code sent to the current number before allowing a change.
 * onInitView shows the stored mobile, and code requests go to that number. The button hands the
 * typed code to the code view for checking. On a positive result the cid and typed code are packed
 * into a CaptchaVo, the new-number step opens with it, and this screen finishes.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;

import maccount.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.code.CaptchaVo;

import com.library.baseui.view.code.VerifyCodeDialog;

public class MAccountPhoneBindingOldActivity extends MABasePhoneBindingActivity {

    private String oldPhone,inputCode;

    @Override
    protected void onInitView() {
        oldPhone = app.getUserPat().getPatMobile();
        showOldPhone(oldPhone);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.phone_next_tv) {
            // Stored in a field because onVerifyResult, called back later, puts it into the
            // CaptchaVo.
            inputCode=codeEdit.getText().toString();
            if(TextUtils.isEmpty(inputCode)){
                ToastUtil2.showToast("请输入验证码");
                return;
            }
            showLoadingDialog();
            codeView.verifyCode(inputCode);
        }
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        String code = codeEdit.getText().toString();
        if(!TextUtils.isEmpty(code)){
            nextButton.setSelected(true);
        }else nextButton.setSelected(false);
    }

    @Override
    protected void onCodeRequest(VerifyCodeDialog dialog) {
        codeView.requestCode(oldPhone,5);
    }

    @Override
    protected void onVerifyResult(boolean result, Object bean) {
        dismissLoadingDialog();
        if(!result)return;
        CaptchaVo captchaVo=new CaptchaVo();
        captchaVo.cid=codeView.getCodeCid();
        captchaVo.value=inputCode;
        ActivityNavigator.startActivity(MAccountPhoneBindingNewActivity.class,captchaVo);
        finish();
    }
}
