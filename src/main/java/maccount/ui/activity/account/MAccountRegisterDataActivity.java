/*
 * Collects the second-step registration data on top of the MAccountRegisterReq passed in as
 * "bean": a required name plus an optional ID card, password and invitation code. It submits the
 * data through RegisterRequest and handles the reply. On success the returned patient becomes the
 * session user, and the phone and password are saved to preferences. An AccountPageBase event then
 * points listeners at MinePage, and MAccountSuccessActivity opens with "register". The request
 * object from the previous step is filled in place and reused as the submit payload.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.library.baseui.util.other.IdCardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import maccount.R;
import maccount.net.account.RegisterRequest;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import maccount.ui.image.AccountPageBase;
import maccount.ui.mine.MinePage;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.PrefUtil;
import modulebase.common.utils.SignUtils;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.UserPat;
import modulebase.net.manager.UserSession;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;

public class MAccountRegisterDataActivity extends TitleBarActivity {

    EditText usernameEdit;

    EditText idCardEdit;

    EditText passwordEdit;

    private EditText invitationEdit;

    private TextView submitButton;


    private MAccountRegisterReq request;
    private RegisterRequest registerTask;

    /**
     * 姓名
     */
    private String userName;

    /**
     * 身份证
     */
    private String idCard;

    /**
     * 密码
     */
    private String passwordValue;

    /**
     * 邀请码
     */
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNetworkErrorEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register_data);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "注册");
        initViews();
        request = (MAccountRegisterReq) readSerializableExtra("bean");
        // One RegisterRequest is created per screen and reused on each submit.
        registerTask = new RegisterRequest(this);
    }

    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.username_et);
        // Only the name field drives the submit button. The other fields are checked on submit.
        usernameEdit.addTextChangedListener(new TextWatcherBridge());
        idCardEdit = (EditText) findViewById(R.id.id_card_et);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        invitationEdit = (EditText) findViewById(R.id.invitation_code_et);
        submitButton = (TextView) findViewById(R.id.submit_in_button);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onTextChangedHook(CharSequence text, int start, int count, int countAfter) {
        String userName = usernameEdit.getText().toString();
        // The button is enabled as soon as the name is non-empty.
        boolean isName = !TextUtils.isEmpty(userName);
        submitButton.setSelected(isName);
        submitButton.setEnabled(isName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.submit_in_button) {
            userName = usernameEdit.getText().toString();
            idCard = idCardEdit.getText().toString();
            passwordValue = passwordEdit.getText().toString();
            invitationCode = invitationEdit.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil2.showToast("请输入姓名");
                return;
            }
            // An empty password skips both password checks and is sent as is. A non-empty password
            // must have at least 8 characters and then match passwordPattern. For example,
            // "abcdefgh" passes the length check but fails the pattern because it is all
            // lowercase, while "abcd1234" passes both. A 21-character password passes this check
            // and fails the pattern, so it gets the composition toast.
            if(!TextUtils.isEmpty(passwordValue)&&passwordValue.length()<8){
                ToastUtil2.showToastRes(R.string.toast_password_length_error);
                return;
            }
            if(!TextUtils.isEmpty(passwordValue)&&!isValidPassword(passwordValue)){
                ToastUtil2.showToast("密码由数字和英文字母组成");
                return;
            }
            // The ID card and invitation code are copied into the request only when filled in. An
            // empty ID card is accepted.
            if (!TextUtils.isEmpty(idCard)) {
                if (!IdCardUtil.isIdCard(idCard)) {
                    ToastUtil2.showToast("身份证填写错误");
                    return;
                } else {
                    request.patIdcard = idCard;
                }
            }
            if (!TextUtils.isEmpty(invitationCode)) {
                request.invitationCode = invitationCode;
            }
            request.patName = userName;
            request.password = passwordValue;
            // patPassword is derived from the plain password with SignUtils.encode, and both are
            // kept on the request.
            request.patPassword = SignUtils.encode(request.password);
            // This device's push client id is sent as deviceId.
            String clientid = PushManager.getInstance().getClientid(this);
            request.deviceId = clientid;

            showLoadingDialog();
            registerTask.submit(request);
            registerTask.doRequest();
        }

    }

    @Override
    public void handleServerMessage(int requestCode, Object data, String msg, String tag) {

        switch (requestCode) {
            case ApiCallback.WHAT_SUCCEED://注册成功
                dismissLoadingDialog();
                UserPatDTO loginRes = (UserPatDTO) data;
                // setPatIdCard runs before the patient is read. userCommonPatVo is attached as
                // patRecord before the user is stored in UserSession.
                loginRes.setPatIdCard();
                UserPat pat = loginRes.pat;
                pat.patRecord = loginRes.userCommonPatVo;

                UserSession.setUser(pat);
                // The stored values come from the submitted request, not from the reply.
                PrefUtil.put(PrefUtil.KEY_PHONE, request.phone);
                PrefUtil.put(PrefUtil.KEY_PASSWORD, request.password);


                //更新主页面
                AccountPageBase pageEvent = new AccountPageBase();
                pageEvent.pageClass = MinePage.class;
                EventBus.getDefault().post(pageEvent);

                //跳转至注册成功界面
                ActivityNavigator.startActivity(MAccountSuccessActivity.class, new String[]{"register"});
                // Replacing msg before super.handleServerMessage passes the success text on to the
                // base class.
                msg="注册成功";
                break;
            case ApiCallback.WHAT_FAILED:
                dismissLoadingDialog();
                break;
        }


        super.handleServerMessage(requestCode, data, msg, tag);
    }


    //正则表达式

    // 密码：8-20 位非空白字符，不能全为大写字母、小写字母、数字或符号
    private String passwordPattern= "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?!\\W+$)\\S{8,20}$";
    private boolean isValidPassword(String passWordInput) {
        // The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile(passwordPattern);
        Matcher matcher = pattern.matcher(passWordInput);
        return matcher.matches();
    }
}
