/*
 * Second phone-binding step: binds a new mobile number using the proof carried over from the
 * old-number step. onInitView reads the CaptchaVo passed as the "bean" extra, hides the old-number
 * row and creates the PhoneBindingRequest presenter. The button checks that a code was requested,
 * the phone format and a non-empty code, then sends the old cid and value with the new cid, code
 * and phone. A reply with what 30101 stores the response as the phone, posts a BackEvent and
 * closes the screen.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.view.code.VerifyCodeDialog;

import maccount.R;
import maccount.net.account.PhoneBindingRequest;

import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;

public class MAccountPhoneBindingNewActivity extends MABasePhoneBindingActivity {

    private PhoneBindingRequest presenter;
    /**
     * Proof from the old-number step; its cid and value go into the binding request.
     */
    CaptchaVo captchaVo;
    @Override
    protected void onInitView() {
        captchaVo= (CaptchaVo) readSerializableExtra("bean");
        hideOldPhone();
        nextButton.setText("确定");
        presenter=new PhoneBindingRequest(this);
    }

    @Override
    protected void onBarClick(int id) {
        // Checks run in order: a code must have been requested (codeCid non-empty), then the phone
        // must be valid, then a code must be typed. The first failure shows a toast and stops.
        if (id == R.id.phone_next_tv) {
            String codeCid=codeView.getCodeCid();
            if(TextUtils.isEmpty(codeCid)){
                ToastUtil2.showToast("请先获取验证码");
                return;
            }
            String phone = newPhoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            if(!ColorTextUtils.isPhone(phone)){
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            if(TextUtils.isEmpty(code)){
                ToastUtil2.showToast("请输入验证码");
                return;
            }
            // Arguments in order: old cid, old code value, new cid, new code, then the new phone.
            presenter.setBindingParams(captchaVo.cid,captchaVo.value,codeCid,code,phone);
            showLoadingDialog();
            presenter.doRequest(phone);
        }
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        String phone = newPhoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // The button is marked active only when the phone passes isPhone and some code is typed.
        if(ColorTextUtils.isPhone(phone)&&!TextUtils.isEmpty(code)){
            nextButton.setSelected(true);
        }else nextButton.setSelected(false);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String response) {
        // On 30101 the response string is taken as the new phone and saved in both preferences and
        // the user object. msg is replaced with the success text, and the base handler gets an
        // empty response. The later lines still run after finish.
        if(what==30101){
            PrefUtil.put(PrefUtil.KEY_PHONE,response);
            UserPat pat=app.getUserPat();
            pat.setPatMobile(response);
            app.setUser(pat);
            notifyUserDataChanged();
            finish();
            msg="修改成功";
        }
        dismissLoadingDialog();
        super.handleServerMessage(what, obj, msg, "");
    }

    private void notifyUserDataChanged(){
        BackEvent event=new BackEvent();
        // Posted on the default EventBus, so every BackEvent subscriber receives it with type 11
        // and the two class names set.
        event.type=11;
        event.setClsName("MAccountUserDataActivity","BoundBaseActivity");
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCodeRequest(VerifyCodeDialog dialog) {
        String phone = newPhoneEdit.getText().toString();
        // A code is requested only for a well-formed new number; 6 is the type value this screen
        // passes to requestCode.
        if(!ColorTextUtils.isPhone(phone)){
            ToastUtil2.showToast("请输入正确的手机号码");
            return;
        }
        codeView.requestCode(phone,6);
    }

    /**
     * Left empty: this step submits through the presenter rather than through the code view's
     * verification.
     */
    @Override
    protected void onVerifyResult(boolean result, Object bean) {

    }
}
