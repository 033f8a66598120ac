/*
 * Password reset, second step: takes the cid, code and phone from the previous screen and sets a
 * new password. Submit checks the length, the regex rule and the confirmation, then sends the
 * encoded password with cid and code through UpdatePasswordRequest. handleServerMessage chains the
 * replies. After a successful reset in the "forget_psw" flow it fetches user info, and that reply
 * (10203) updates preferences and the stored user before opening the success screen. Other flows
 * go straight to that screen.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.library.baseui.util.date.DateUtil;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import maccount.R;
import maccount.net.account.UpdatePasswordRequest;
import maccount.net.account.UserInfoRequest;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.account.MAccountSuccessActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.utils.SignUtils;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import com.retrofits.util.JsonUtil;

public class MAccountPwdNewActivity extends TitleBarActivity {


    EditText passwordEdit, confirmEdit;
    //密码的规则: 由字母和数字或其他的组合, 长度为8~20个字
    private String passwordPattern = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?!\\W+$)\\S{8,20}$";
    private UserInfoRequest userInfoPresenter;
    private UpdatePasswordRequest resetPresenter;

    private String phone, code,type,cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_pwd_new);
        // type must be non-null because equals is called on it below; arg1 to arg3 are in the
        // order the previous screen packed them.
        type = readStringExtra("arg0");
        cid = readStringExtra("arg1");
        code = readStringExtra("arg2");
        phone = readStringExtra("arg3");
        String title = "";
        if (type.equals("forget_psw")) {
            title = "忘记密码";
        } else if (type.equals("alter_psw")) {
            title = "修改密码";
        }
        setBarTextOnly(1, title);
        showBackIcon();
        applyDarkStyle();
        passwordEdit = findViewById(R.id.password_et);
        confirmEdit = findViewById(R.id.confirm_password_et);
        findViewById(R.id.submit_in_button).setOnClickListener(this);

        resetPresenter = new UpdatePasswordRequest(this);
        userInfoPresenter = new UserInfoRequest(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit_in_button) {//确认提交
            String pwd = passwordEdit.getText().toString();
            String cnfPwd = confirmEdit.getText().toString();
            // The length check comes first so short input gets its own message. Input longer than
            // 20 is caught by the regex and gets the composition message.
            if (pwd.length() < 8) {
                ToastUtil2.showToastRes(R.string.toast_password_length_error);
                return;
            }
            if (!isValidPassword(pwd)) {
                ToastUtil2.showToast("密码由数字和英文字母组成");
                return;
            }
            if (!pwd.equals(cnfPwd)) {
                ToastUtil2.showToast("两次输入的新密码不一致");
                return;
            }
            // Only the encoded password, cid and code are sent; the phone is used later only for
            // preferences.
            resetPresenter.setPasswordParams(SignUtils.encode(pwd),cid,code);
            resetPresenter.doRequest();
            showLoadingDialog();
        }
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String response) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:    //重置密码
                // The loading dialog stays up because in the forget_psw case a second request, for
                // user info, follows.
                showLoadingDialog();
                if(type.equals("forget_psw")){
                    userInfoPresenter.doRequest();
                }else {
                    ActivityNavigator.startActivity(MAccountSuccessActivity.class, new String[]{"reset_psw"});
                }
                break;
            case ApiCallback.WHAT_FAILED:    //重置密码
                dismissLoadingDialog();
                break;
            // The user-info reply: obj is cast to UserPatDTO, and its pat gets the common record
            // and a login time formatted from now before it becomes the app user.
            case 10203:
                dismissLoadingDialog();
                UserPatDTO dto = (UserPatDTO) obj;
                dto.setPatIdCard();
                PrefUtil.put(PrefUtil.KEY_PHONE, phone);
                LogUtil.log("json", JsonUtil.toJson(dto.pat));
                UserPat pat = dto.pat;
                pat.patRecord = dto.userCommonPatVo;
                pat.loginTime= DateUtil.formatDate(new Date(),DateUtil.DATE_TIME_FORMAT);
                app.setUser(pat);
                ActivityNavigator.startActivity(MAccountSuccessActivity.class, new String[]{"reset_psw"});
                break;
            case 10206:
                dismissLoadingDialog();
                break;
        }
        // Runs for every what value after the switch, with the original msg and response.
        super.handleServerMessage(what, obj, msg, response);
    }

    /**
     * 检查密码格式
     *
     * @return true表示通过；否则false
     */
    private boolean isValidPassword(String password) {
        // The pattern is compiled on each call, and matches requires the whole string to fit it.
        Pattern pattern = Pattern.compile(passwordPattern);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }
}
