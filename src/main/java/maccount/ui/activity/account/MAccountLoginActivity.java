/*
 * Login screen that offers password login and SMS code login on two pager pages. The login button
 * runs whichever page is showing: password login sends at once, while code login first asks the
 * code page to verify the code and then continues in onVerifyResult. Server replies arrive in
 * onServerEvent. Codes 506 and 501 open a hint dialog whose right button leads, through onAction,
 * to registration or password recovery. Success stores the phone number and user and closes the
 * screen, and 800 opens help content in a web view; on start the screen also loads the user
 * agreement and the login reminder tips.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.PushManager;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Date;

import maccount.R;
import maccount.net.account.LoginRequest;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.login.CodeLoginPage;
import maccount.ui.login.PwdLoginPage;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.utils.SignUtils;
import modulebase.common.util.ToastUtil2;
import modulebase.net.check.UserAgreementList;
import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.adapter.TipsAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.LoginEvent;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.down.VerificationCodeVoiceView;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class MAccountLoginActivity extends TitleBarActivity implements View.OnLongClickListener {
    /**
     * Its current item decides which login path the login button takes.
     */
    ViewPagerNotSlide pager;
    TextView pwdTab, codeTab;
    TextView loginButton, forgetPwdView;

    private ItemPagerAdapter pagerAdapter;
    private TextView protocolView;
    private CheckBox protocolCheck;

    private CheckPrivateUrlRes.PriUrlObj userAgreement;

    private RecyclerView tipsRecycler;
    private TextView tipsView;

    /**
     * Taken from the last login attempt and written to preferences on success; password stays
     * empty for code login.
     */
    private String phone, password;
    /**
     * Set just before the hint dialog is shown, so onAction knows which dialog's button was
     * pressed; it is 0 until the first dialog appears.
     */
    private int loginType;  //提示框类型：1 未注册，2 账号或密码错误

    private HintDialog hintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideHeader();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_login);
        applyTransparentStyle();
        setLeftIcon(R.drawable.maccount_back);
        setLineVisible(false);
        initViews();
        // Attached only when LogUtil.debug is set, and the handler just returns false.
        if (LogUtil.debug)
            loginButton.setOnLongClickListener(this);
        hintDialog = new HintDialog(this);
        // Dialog button presses are delivered to onAction.
        hintDialog.setListener(this);
        hintDialog.setMessageGravity(Gravity.CENTER);
        // 用户协议 和 用户登录提醒
        UserAgreementList userAgreementList = new UserAgreementList(this);
        userAgreementList.setListener(new UserAgreementList.UserAgreementListener() {
            @Override
            public void onSuccess(Object json) {
                CheckPrivateUrlRes res = (CheckPrivateUrlRes) json;
                // Code 0 counts as success; any other code hides the tips block and shows the
                // server's message.
                if (res.code == 0) {
                    CheckPrivateUrlRes.CheckPriUrlObj privateUrlObj = res.obj;
                    // Used by the protocol link; if this request never succeeds it stays null and
                    // tapping the link does nothing.
                    userAgreement = privateUrlObj.userAgreementInfo;
                    ArrayList<String> userLoginRemindList = privateUrlObj.userLoginRemindList;
                    // A null list hides the tips block, but an empty list still shows it, with no
                    // rows.
                    if (userLoginRemindList !=null){
                        tipsView.setVisibility(View.VISIBLE);
                        tipsRecycler.setVisibility(View.VISIBLE);
                        TipsAdapter adapter = new TipsAdapter(userLoginRemindList, getResources(), MAccountLoginActivity.this);
                        tipsRecycler.setAdapter(adapter);
                    }else {
                        tipsView.setVisibility(View.GONE);
                        tipsRecycler.setVisibility(View.GONE);
                    }
                } else {
                    tipsView.setVisibility(View.GONE);
                    tipsRecycler.setVisibility(View.GONE);
                    // The empty-string prefix turns a null msg into the text "null" instead of
                    // passing null to the toast.
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast("" + msg);
                tipsView.setVisibility(View.GONE);
                tipsRecycler.setVisibility(View.GONE);
            }
        });
        // Runs asynchronously; the listener above fills in or hides the tips once the reply comes
        // back.
        userAgreementList.doRequest();
    }

    private void initViews() {
        tipsRecycler = findViewById(R.id.rc_tips);
        tipsRecycler.setLayoutManager(new LinearLayoutManager(this));
        tipsView = findViewById(R.id.tv_tips);
        loginButton = (TextView) findViewById(R.id.login_tv);
        pager = (ViewPagerNotSlide) findViewById(R.id.page);
        pwdTab = (TextView) findViewById(R.id.login_pwd_tv);
        codeTab = (TextView) findViewById(R.id.login_code_tv);
        protocolView = findViewById(R.id.protocol_tv);
        protocolCheck = findViewById(R.id.checkBox);
        protocolView.setOnClickListener(this);

        // These views belong to the activity layout but are handed to the code page, which drives
        // them.
        View voiceCodeLayout = findViewById(R.id.voice_code_ll);
        VerificationCodeVoiceView voiceCodeView = (VerificationCodeVoiceView) findViewById(R.id.voice_code_vc);
        TextView voiceCodeMsg = (TextView) findViewById(R.id.voice_code_msg_tv);
        loginButton.setOnClickListener(this);
        pwdTab.setOnClickListener(this);
        codeTab.setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        forgetPwdView = (TextView) findViewById(R.id.login_forget_pwd_tv);
        forgetPwdView.setOnClickListener(this);

        // Both pages receive the same shared login button.
        PwdLoginPage pwdPage = new PwdLoginPage(this, loginButton);
        CodeLoginPage codePage = new CodeLoginPage(this, loginButton);
        codePage.setupVoiceCode(voiceCodeLayout, voiceCodeView, voiceCodeMsg);
        // Order matters: index 0 is the password page and index 1 the code page, matching the tab
        // handling and every cast below.
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        pages.add(pwdPage);
        pages.add(codePage);

        pagerAdapter = new ItemPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        //密码登陆
        if (id == R.id.login_pwd_tv) {
            // The selected tab is drawn in blue and the other in grey.
            pwdTab.setTextColor(0xFF0893FF);
            codeTab.setTextColor(0xFFCCCCCC);
            pager.setCurrentItem(0, true);
            pagerAdapter.pages.get(0).onHide();
            pagerAdapter.pages.get(1).onShow();
            // The forgot-password link is only visible with the password page.
            forgetPwdView.setVisibility(View.VISIBLE);
        }
        //手机快捷登录
        if (id == R.id.login_code_tv) {
            codeTab.setTextColor(0xFF0893FF);
            pwdTab.setTextColor(0xFFCCCCCC);
            pager.setCurrentItem(1, true);
            pagerAdapter.pages.get(1).onHide();
            forgetPwdView.setVisibility(View.GONE);
        } else if (id == R.id.login_forget_pwd_tv) {
            //忘记密码
            ActivityNavigator.startActivity(MAccountPwdActivity.class, "forget_psw");
        } else if (id == R.id.login_register_tv) {
            //注册
            phone = ((PwdLoginPage) pagerAdapter.pages.get(0)).getPhone();
            // The phone number typed on the password page is passed to the registration screen and
            // also kept in the phone field.
            ActivityNavigator.startActivity(MAccountRegisterActivity.class, phone);
        } else if (id == R.id.protocol_tv) {
            //用户协议
            if (userAgreement == null)
                return;
            // Reached only after the agreement has loaded. Type 1 loads a page from url; the 800
            // handler below uses type 2 for inline HTML.
            MBaseWeb webParams = new MBaseWeb();
            webParams.url = userAgreement.url;
            webParams.title = userAgreement.name;
            webParams.type = 1;
            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, webParams);
        } else if (id == R.id.login_tv) {
            //登录
            if (!protocolCheck.isChecked()) {
                // Login is blocked until the agreement box is ticked.
                ToastUtil2.showToast("请阅读并同意示例诊所服务协议");
                return;
            }
            // The pager position picks the login path: 0 means password, anything else means code.
            if (pager.getCurrentItem() == 0) {
                loginWithPassword();
            } else {
                loginWithCode();
            }
        }
    }

    /**
     * Created lazily by whichever login path runs first and reused for later attempts;
     * onVerifyResult relies on loginWithCode having already created it.
     */
    private LoginRequest loginRequest;

    private void loginWithPassword() {
        if (loginRequest == null)
            loginRequest = new LoginRequest(this);
        phone = ((PwdLoginPage) pagerAdapter.pages.get(0)).getPhone();
        password = ((PwdLoginPage) pagerAdapter.pages.get(0)).getPwd();
        showLoadingDialog();
        String clientId = PushManager.getInstance().getClientid(this);
        // Only the SignUtils-encoded password goes into the request; the raw value stays in
        // password for the success handler.
        loginRequest.loginByPassword(phone, SignUtils.encode(password), clientId);
        loginRequest.doRequest();
    }

    private void loginWithCode() {
        if (loginRequest == null)
            loginRequest = new LoginRequest(this);
        phone = ((CodeLoginPage) pagerAdapter.pages.get(1)).getPhone();
        // Code login sets an empty password, so a successful code login overwrites the saved
        // password with an empty one.
        password = "";
        String cid = ((CodeLoginPage) pagerAdapter.pages.get(1)).getCodeCid();
        String code = ((CodeLoginPage) pagerAdapter.pages.get(1)).getCode();
        // An empty cid is checked before the code itself, and gets the prompt to request a code
        // first.
        if (TextUtils.isEmpty(cid)) {
            ToastUtil2.showToast("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.showToast("请输入验证码");
            return;
        }
        // The loading dialog stays up through verification; onVerifyResult either dismisses it or
        // goes on to send the login.
        showLoadingDialog();
        ((CodeLoginPage) pagerAdapter.pages.get(1)).verifyCode(cid, code);
    }

    /**
     * Current pager position: 0 for password, 1 for code.
     */
    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    /**
     * Called with the code page's verification result; on failure only the loading dialog is
     * closed.
     */
    public void onVerifyResult(boolean pass) {
        if (!pass) {
            dismissLoadingDialog();
            return;
        }
        // On success, cid and code are read again from page 1 and sent together with the phone
        // number captured in loginWithCode.
        String cid = ((CodeLoginPage) pagerAdapter.pages.get(1)).getCodeCid();
        String code = ((CodeLoginPage) pagerAdapter.pages.get(1)).getCode();
        String clientId = PushManager.getInstance().getClientid(this);
        loginRequest.loginByCaptcha(phone, clientId, code, cid);
        loginRequest.doRequest();
    }

    @Override
    public void onServerEvent(int event, Object result, String msg, String method) {
        switch (event) {
            // 506 means the phone number is not registered; the dialog's right button leads to
            // registration.
            case 506:
                dismissLoadingDialog();
                loginType = 1;
                hintDialog.setTitleAndMessage("提示", "该手机号没有注册");
                hintDialog.setLeftRightText("取消", "去注册");
                hintDialog.show();
                break;
            // 501 means a wrong account or password; the dialog's right button leads to password
            // recovery.
            case 501:
                dismissLoadingDialog();
                loginType = 2;
                hintDialog.setTitleAndMessage("提示", "账号或密码错误");
                hintDialog.setLeftRightText("重试", "忘记密码");
                hintDialog.show();
                break;
            case ApiCallback.WHAT_SUCCEED:
                // The saved phone number is compared with the one just used. Example: if 111 was
                // saved and 222 has just logged in, the old user data is cleared; if nothing was
                // saved, nothing is cleared. Either way the new phone number is then stored.
                String phone = PrefUtil.get(PrefUtil.PHONE);
                if (!TextUtils.isEmpty(phone) && !phone.equals(this.phone)) {
                    app.clearUserData();
                }
                PrefUtil.put(PrefUtil.PHONE, this.phone);
                PrefUtil.put(PrefUtil.PASSWORD, this.password);
                dismissLoadingDialog();
                final UserPatDTO userPatDTO = (UserPatDTO) result;
                // Copies the private ID card and phone number into pat before pat is stored; pat
                // is used without a null check, so a success result must carry one.
                userPatDTO.setPatIdCard();
                final UserPat pat = userPatDTO.pat;
                pat.postStationAdmin = userPatDTO.postStationAdmin;
                pat.patRecord = userPatDTO.userCommonPatVo;
                // The login time is stamped from the device clock.
                pat.loginTime = DateUtil.formatDate(new Date(), DateUtil.DATE_TIME_FORMAT);
                app.setUser(pat);
                // Push is initialised only after a successful login, and LoginEvent is posted to
                // other subscribers before this screen closes.
                PushManager.getInstance().initialize(getApplicationContext());
                EventBus.getDefault().post(new LoginEvent());
                finish();
                // Reassigned so the base onServerEvent below receives the success text; finish
                // does not stop this method from running on.
                msg = "登录成功";
                break;
            // 800 is HelpDetailsRequest's success code, and result is that response's obj.
            case 800:
                dismissLoadingDialog();
                HelpDetailsRes helpDetailsRes=(HelpDetailsRes) result;
                MBaseWeb webParams = new MBaseWeb();
                if (helpDetailsRes==null){
                    ToastUtil2.showToast("暂无信息");
                }else {
                    // A newsType of "URL" opens sourceUrl as a web page (type 1); any other type
                    // renders content as inline HTML (type 2).
                    if ("URL".equals(helpDetailsRes.newsType)) {
                        webParams.url = helpDetailsRes.sourceUrl;
                        webParams.title = helpDetailsRes.title;
                        webParams.type = 1;
                    } else {
                        webParams.htmlCode=helpDetailsRes.content;
                        webParams.type = 2;
                        webParams.title = helpDetailsRes.title;
                    }
                    ActivityNavigator.startActivity(MBaseWebFlyActivity.class, webParams);
                }
                break;
            // Any other code only closes the loading dialog.
            default:
                dismissLoadingDialog();
                break;
        }
        // Every case, including success after finish, still goes through the base handler with the
        // possibly replaced msg.
        super.onServerEvent(event, result, msg, method);
    }

    @Override
    public void onAction(int action, int button, String... args) {
        // Only button 2 acts, which matches the right-hand text given to setLeftRightText; any
        // other button does nothing here.
        if (loginType == 1) {
            if (button == 2) {
                ActivityNavigator.startActivity(MAccountRegisterActivity.class);
            }
        }
        // The two ifs are separate, but loginType holds a single value, so at most one branch
        // runs.
        if (loginType == 2) {
            if (button == 2) {
                ActivityNavigator.startActivity(MAccountPwdActivity.class, "forget_psw");
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
