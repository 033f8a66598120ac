/*
 * Exercises the login screen against the test server. register() goes through the image captcha,
 * the SMS code, the agreement and the details form to create an account for PHONE, and login()
 * fills the password tab and ticks the agreement. One test registers, clears the session and logs
 * back in, checking that the token maps to the new server user. The others check that a wrong
 * password or an unticked agreement leaves the screen open.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;
import maccount.ui.activity.account.MAccountRegisterDataActivity;
import maccount.ui.activity.account.MAccountSuccessActivity;
import modulebase.common.utils.PrefUtil;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.down.CodeEditLayout;
import testsupport.BackendTest;

/**
 * 在注册页注册的用户能在登录页用密码登录（App 随后持有令牌和用户）；密码错时提示服务端的消息。
 */
public class AccountLoginTest extends BackendTest {

    /**
     * Fresh number used only for registration; the seeded user logs in with 13800000000.
     */
    private static final String PHONE = "13912345678";

    /** 没登录时主界面首页点「选择就诊人」，程序打开登录页 */
    /** 登录页填手机号点「注册」→ 注册页（带着这个手机号）：图形验证码 → 短信验证码 → 资料页填姓名和密码 → 注册成功页 */
    private void register(String name, String password) {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(PHONE);
        tap(login.findViewById(R.id.login_register_tv));
        MAccountRegisterActivity first = openStarted(MAccountRegisterActivity.class);
        // The register screen is prefilled with the number typed on the login screen.
        assertEquals(PHONE, ((EditText) first.findViewById(R.id.phone_et)).getText().toString());
        tap(first.findViewById(R.id.code_vc));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow imageDialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) imageDialog.getContentView().findViewById(R.id.code_et)).setText(server.store().lastImageAnswer());
        tap(imageDialog.getContentView().findViewById(R.id.code_confirm_tv));
        // Waiting for both the stored code and the sent toast ensures the code can be read before
        // it is typed.
        waitFor(() -> server.store().lastCode(PHONE) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        CodeEditLayout codeLayout = first.findViewById(R.id.code_ll);
        // The whole code goes into the layout's first input box.
        codeLayout.getEditList().get(0).setText(server.store().lastCode(PHONE));
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        tap(first.findViewById(R.id.register_in_button));
        // The first step finishing means the code was accepted, and the details form opens next.
        waitFor(first::isFinishing);

        Activity data = openStarted(MAccountRegisterDataActivity.class);
        ((EditText) data.findViewById(R.id.username_et)).setText(name);
        ((EditText) data.findViewById(R.id.password_et)).setText(password);
        tap(data.findViewById(R.id.submit_in_button));
        // peek keeps the intent queued for the class-name check below.
        waitFor(() -> shadowOf(data).peekNextStartedActivity() != null);
        assertEquals(MAccountSuccessActivity.class.getName(),
                shadowOf(data).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    /** 登录页：密码登录页签填手机号和密码，勾选协议后登录 */
    private MAccountLoginActivity login(String phone, String password) {
        MAccountLoginActivity activity = loginScreen();
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_pwd_et)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        tap(activity.findViewById(R.id.login_tv));
        return activity;
    }

    @Test
    public void registeredUserLogsInWithPassword() {
        register("张三", "abc12345");
        // 注册后退出，再从登录页登录
        MainApplication.getInstance().setUser(null);
        ApiUrls.setToken(null);
        PrefUtil.put(PrefUtil.KEY_PHONE, null);

        MAccountLoginActivity activity = login(PHONE, "abc12345");
        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token the app now holds must resolve to a server user whose mobile is PHONE, and the
        // app's cached user carries the registered name.
        assertNotNull(server.store().userByToken(ApiUrls.getToken()));
        UserPat user = MainApplication.getInstance().getUserPat();
        assertEquals("张三", user.patName);
        assertEquals(PHONE, server.store().userByToken(ApiUrls.getToken()).get("patMobile").getAsString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        MAccountLoginActivity activity = login("13800000000", "wrong1234");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed login leaves the token unset or empty and no cached user.
        assertTrue(ApiUrls.getToken() == null || ApiUrls.getToken().isEmpty());
        assertEquals(null, MainApplication.getInstance().getUserPat());
    }

    @Test
    public void loginNeedsTheAgreementTicked() {
        MAccountLoginActivity activity = loginScreen();
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_pwd_et)).setText("abc12345");
        // The agreement box is left unticked here, so the tap is refused with the agreement toast
        // and the screen stays open.
        tap(activity.findViewById(R.id.login_tv));
        assertEquals("请阅读并同意示例诊所服务协议", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
