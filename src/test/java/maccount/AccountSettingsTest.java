/*
 * Drives the account screens through the UI against the fake backend, then checks both what the
 * screens show and what the backend store holds afterwards. Two private helpers reach the shared
 * starting points. accountScreen logs in and opens the account page from main tab 4.
 * passwordStepOne completes the first forgot-password step by SMS verification and returns the
 * second step's activity. No test types a code from memory: each asks the screen to request one,
 * waits until the code view holds a code id, then reads the issued code from server.store().
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;


import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import maccount.ui.activity.account.MAccountAccountActivity;
import maccount.ui.activity.account.MAccountSuccessActivity;
import maccount.ui.activity.account.MCancelAccountActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingNewActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.activity.pwd.MAccountPwdNewActivity;
import modulebase.common.utils.SignUtils;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.VerificationCodeView;
import testsupport.BackendTest;

/**
 * 找回密码、注销账号、帮助与关于。
 */
public class AccountSettingsTest extends BackendTest {

    private static final String PHONE = "13800000000";

    /** 登录页登录后，「我的」→ 账户相关 */
    private MAccountAccountActivity accountScreen() {
        loginThroughScreen();
        tap(mainTab(4).findViewById(R.id.about_account_rl));
        return openStarted(MAccountAccountActivity.class);
    }

    /** 忘记密码第一步（没登录时主界面首页点「选择就诊人」打开的登录页，点“忘记密码”）：手机号 + 短信码，校验通过后到第二步 */
    private MAccountPwdNewActivity passwordStepOne() {
        tap(loginScreen().findViewById(R.id.login_forget_pwd_tv));
        MAccountPwdActivity first = openStarted(MAccountPwdActivity.class);
        ((EditText) first.findViewById(R.id.phone_new_et)).setText(PHONE);
        tap(first.findViewById(R.id.code_vc));
        VerificationCodeView codeView = first.findViewById(R.id.code_vc);
        // Waiting until getCodeCid is non-null means the backend has answered the code request
        // before lastCode(PHONE) is read on the next line.
        waitFor(() -> codeView.getCodeCid() != null);
        ((EditText) first.findViewById(R.id.phone_code_et)).setText(server.store().lastCode(PHONE));
        // The bar's right-hand button submits step one. The wait below relies on the step
        // finishing itself once phone and code pass, and only then is step two picked up.
        tap(first.findViewById(modulebase.R.id.bar_right_tv));
        waitFor(first::isFinishing);
        return openStarted(MAccountPwdNewActivity.class);
    }

    @Test
    public void forgottenPasswordIsReset() {
        MAccountPwdNewActivity second = passwordStepOne();
        ((EditText) second.findViewById(R.id.password_et)).setText("abc12345");
        ((EditText) second.findViewById(R.id.confirm_password_et)).setText("abc12345");
        tap(second.findViewById(R.id.submit_in_button));
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        // A matching password pair leads to the success page, taken as the next activity the
        // second step started.
        assertEquals(MAccountSuccessActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.store().userByMobile(PHONE);
        // The store holds the SignUtils.encode form of the password, not the plain text, so the
        // expected value is built the same way.
        assertEquals(SignUtils.encode("abc12345"), user.get("patPassword").getAsString());
        // 回复的新令牌就是 App 现在用的令牌，会话里是这个用户
        assertEquals(user, server.store().userByToken(ApiUrls.getToken()));
        // The app-side user after the reset carries the same phone, so the app's login state and
        // the backend session agree.
        assertEquals(PHONE, MainApplication.getInstance().getUserPat().patMobile);
    }

    @Test
    public void differentConfirmationIsRefused() {
        MAccountPwdNewActivity second = passwordStepOne();
        ((EditText) second.findViewById(R.id.password_et)).setText("abc12345");
        ((EditText) second.findViewById(R.id.confirm_password_et)).setText("abc123456");
        // The two entries differ only by a trailing character; the page refuses them with a toast.
        tap(second.findViewById(R.id.submit_in_button));
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // The stored password still equals the fixed value the test expects, so the mismatched
        // pair never changed the account.
        assertEquals("d68e90776b7859116da6eb9f673192b2", server.store().userByMobile(PHONE).get("patPassword").getAsString());
    }

    @Test
    public void accountIsCancelledAfterTickAndConfirm() {
        tap(accountScreen().findViewById(R.id.account_cancel_tv));
        MCancelAccountActivity activity = openStarted(MCancelAccountActivity.class);
        // Waiting for the notice text makes sure the page has loaded before the cancel button is
        // tried.
        waitFor(() -> "我已阅读并同意注销须知".equals(((android.widget.TextView) activity.findViewById(R.id.tv_check_tips)).getText().toString()));
        // 没勾选时提示
        tap(activity.findViewById(R.id.tv_cancel_account));
        assertEquals("请勾选我已阅读并同意注销须知", ShadowToast.getTextOfLatestToast());
        // Tapping the notice text also ticks the checkbox, which the next line confirms.
        tap(activity.findViewById(R.id.tv_check_tips));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox)).isChecked());
        tap(activity.findViewById(R.id.tv_cancel_account));
        // With the box ticked, the cancel tap opens a confirm dialog, and only its positive button
        // sends the cancellation.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitFor(activity::isFinishing);
        // After cancelling, the user row is gone from the store and the local token is either null
        // or empty.
        assertNull(server.store().userByMobile(PHONE));
        assertTrue(ApiUrls.getToken() == null || ApiUrls.getToken().isEmpty());
    }

    @Test
    public void aboutUsOpensTheWebPage() {
        loginThroughScreen();
        tap(mainTab(4).findViewById(R.id.app_about_rl));
        HelpActivity activity = openStarted(HelpActivity.class);
        ListView list = activity.findViewById(R.id.lv);
        // Row 0 of the help list is the about-us entry. The started web activity receives an
        // MBaseWeb bean under the key bean, carrying that title and the backend's page address.
        tapRow(list, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), web.getComponent().getClassName());
        MBaseWeb bean = (MBaseWeb) web.getSerializableExtra("bean");
        assertEquals("关于我们", bean.title);
        assertEquals("http://127.0.0.1:8080/h5/about.html", bean.url);
    }

    @Test
    public void guideListComesFromTheServer() {
        // The page is opened from the home tab without logging in. The list fills from the backend
        // with exactly two entries, and the page stays open.
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun12_tv1));
        HelpActivity activity = openStarted(HelpActivity.class);
        ListView list = activity.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void boundPhoneIsChangedWithBothCodes() {
        tap(accountScreen().findViewById(R.id.account_phone_tv));
        MAccountPhoneBindingOldActivity old = openStarted(MAccountPhoneBindingOldActivity.class);
        VerificationCodeView oldCode = old.findViewById(R.id.code_vc);
        tap(oldCode);
        waitFor(() -> oldCode.getCodeCid() != null);
        ((EditText) old.findViewById(R.id.phone_code_et)).setText(server.store().lastCode(PHONE));
        // The old-number step verifies a code sent to the current phone, and it must finish before
        // the new-number step opens.
        tap(old.findViewById(R.id.phone_next_tv));
        waitFor(old::isFinishing);
        MAccountPhoneBindingNewActivity second = openStarted(MAccountPhoneBindingNewActivity.class);
        ((EditText) second.findViewById(R.id.phone_new_et)).setText("13911112222");
        tap(second.findViewById(R.id.phone_next_tv));
        // Pressing next on the new number before requesting a code is refused with a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        VerificationCodeView newCode = second.findViewById(R.id.code_vc);
        tap(newCode);
        waitFor(() -> newCode.getCodeCid() != null);
        ((EditText) second.findViewById(R.id.phone_code_et)).setText(server.store().lastCode("13911112222"));
        tap(second.findViewById(R.id.phone_next_tv));
        waitFor(second::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The record now found under the new number keeps id 1, and the app-side user shows the
        // new number as well.
        assertEquals("1", server.store().userByMobile("13911112222").get("id").getAsString());
        assertEquals("13911112222", MainApplication.getInstance().getUserPat().patMobile);
    }
}
