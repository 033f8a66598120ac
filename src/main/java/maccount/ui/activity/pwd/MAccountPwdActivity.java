/*
 * Password reset, first step: proves ownership of a phone number with an SMS code. onCreate takes
 * the title from the "arg0" extra, pre-fills the phone from preferences and wires the code view to
 * PwdRequestListener. The right bar button records the cid, code and phone, validates them and
 * asks the code view to verify. On success the listener opens MAccountPwdNewActivity with those
 * values and finishes.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.view.code.VerifyCodeDialog;

import maccount.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.down.VerificationCodeView;

/**
 * 修改密码
 */
public class MAccountPwdActivity extends TitleBarActivity {

    private EditText phoneEdit, codeEdit;
    private VerificationCodeView codeView;
    private String pwdType,code;
    private String phone,codeCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_pwd);
        showBackIcon();
        applyDarkStyle();

        phoneEdit = findViewById(R.id.phone_new_et);
        codeEdit = findViewById(R.id.phone_code_et);
        codeView = findViewById(R.id.code_vc);

        pwdType = readStringExtra("arg0");
        String title = "";
        // arg0 is required because equals is called on it directly; any value other than the two
        // known ones leaves the title empty.
        if (pwdType.equals("forget_psw")) {
            title = "忘记密码";
        } else if (pwdType.equals("alter_psw")) {
            title = "修改密码";
        }
        phoneEdit.setText(PrefUtil.get(PrefUtil.KEY_PHONE));
        setBarTextOnly(2, "下一步");
        setBarTextOnly(1, title);

        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        codeView.setTextSize(15f);
        codeView.initView();
        codeView.setOnRequestCode(new PwdRequestListener());
    }

    @Override
    protected void onRightClick() {
        // cid, code and phone are saved in fields before validation because the verify callback
        // reads them later to build the next screen's arguments.
        codeCid=codeView.getCodeCid();
        code = codeEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        if(!ColorTextUtils.isPhone(phone)){
            ToastUtil2.showToast("请输入正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil2.showToast("请输入验证码");
            return;
        }
        showLoadingDialog();
        codeView.verifyCode(code);
    }


    class PwdRequestListener implements VerifyCodeDialog.VerifyCodeCallback {

        @Override
        public void onRequestCode(VerifyCodeDialog dialog) {
            phone = phoneEdit.getText().toString();
            if(!ColorTextUtils.isPhone(phone)){
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            // 4 is the type value this screen passes when requesting a code.
            codeView.requestCode(phone,4);
        }

        @Override
        public void onRequestCodeResult(int state) {

        }

        @Override
        public void onVerifyResult(boolean result, Object bean) {
            dismissLoadingDialog();
            if(!result)return;
            // The type passed on is always "forget_psw", whatever pwdType this screen was opened
            // with; the order must match the arg0 to arg3 reads in MAccountPwdNewActivity.
            ActivityNavigator.startActivity(MAccountPwdNewActivity.class
                    ,new String[]{"forget_psw",codeCid,code,phone});
            finish();
        }
    }
}
