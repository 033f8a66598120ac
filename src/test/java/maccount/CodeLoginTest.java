/*
 * Tests SMS-code login and the registration screens against the fake backend. openCodeTab must run
 * first. It opens the login page, switches to the code tab, fills the phone and ticks the
 * agreement, and stores the activity, the code tab's container and its code view in fields.
 * requestCode and loginWith then use those fields. A code is usable only after requestCode has
 * waited for the code id. loggedIn checks both the app-side user and the token, so a refused login
 * must leave neither behind.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;
import maccount.ui.activity.account.MAccountRegisterDataActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;
import server.Store;
import testsupport.BackendTest;

/**
 * 验证码登录：对的码登录；没取码、码不对、码过期都不登录。注册页和资料页拦下的输入。
 */
public class CodeLoginTest extends BackendTest {

    private static final String PHONE = "13800000000";

    private MAccountLoginActivity activity;
    private View codePage;
    private VerificationCodeView codeView;

    /** 没登录时主界面首页点「选择就诊人」，程序打开登录页 */
    /** 登录页切到“验证码登录”页签，填手机号，勾选协议 */
    private void openCodeTab() {
        activity = loginScreen();
        tap(activity.findViewById(R.id.login_code_tv));
        codeView = activity.findViewById(R.id.login_code_vc);
        codePage = codeView;
        // Climbs from the code view one parent at a time until the parent contains a phone field.
        while (((View) codePage.getParent()).findViewById(R.id.login_phone_et) == null) {
            codePage = (View) codePage.getParent();
        }
        // Steps up to that parent, the container holding both phone and code fields. The finds
        // below are then scoped to the code tab instead of returning the first matching id
        // anywhere in the activity.
        codePage = (View) codePage.getParent();
        ((EditText) codePage.findViewById(R.id.login_phone_et)).setText(PHONE);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
    }

    private void requestCode() {
        tap(codeView);
        waitFor(() -> codeView.getCodeCid() != null);
    }

    private void loginWith(String code) {
        ((EditText) codePage.findViewById(R.id.login_code_et)).setText(code);
        tap(activity.findViewById(R.id.login_tv));
    }

    /**
     * A session counts if either the app-side user is set or the token is non-empty; a null token
     * and an empty one both mean no session.
     */
    private static boolean loggedIn() {
        return MainApplication.getInstance().getUserPat() != null
                || !(ApiUrls.getToken() == null || ApiUrls.getToken().isEmpty());
    }

    @Test
    public void rightCodeLogsIn() {
        openCodeTab();
        loginWith("123456");
        // Logging in before any code was requested is refused with a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        requestCode();
        loginWith(server.store().lastCode(PHONE));
        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.store().userByToken(ApiUrls.getToken()).get("id").getAsString());
        assertEquals(PHONE, MainApplication.getInstance().getUserPat().patMobile);
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() {
        openCodeTab();
        requestCode();
        String code = server.store().lastCode(PHONE);
        // Builds a code guaranteed to differ from the issued one: if the issued code is 111111 the
        // test sends 222222, otherwise it sends 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        loginWith(wrong);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the login page open and leaves no user and no token.
        assertFalse(activity.isFinishing());
        assertFalse(loggedIn());

        // Ages the stored codes by the code lifetime plus 1000 ms, so the code that was right a
        // moment ago is now one second past expiry. The same code is then sent again.
        server.store().ageCodes(Store.CODE_LIFE_MILLIS + 1000);
        loginWith(code);
        waitFor(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(loggedIn());
    }

    @Test
    public void registerScreensRefuseBadInput() {
        // 登录页填了个不对的手机号点「注册」，注册页带着它
        MAccountLoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("123");
        // The three-digit phone typed on the login page is carried to the registration page. There
        // it keeps the register button disabled, and the tap below leaves the page open.
        tap(login.findViewById(R.id.login_register_tv));
        MAccountRegisterActivity first = openStarted(MAccountRegisterActivity.class);
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        // 手机号不对时“注册”灰着，点了没反应
        assertFalse(first.findViewById(R.id.register_in_button).isEnabled());
        tap(first.findViewById(R.id.register_in_button));
        assertFalse(first.isFinishing());

        // 改成对的手机号，取图形验证码和短信验证码，注册 → 资料页
        String phone = "13912345678";
        EditText phoneEdit = first.findViewById(R.id.phone_et);
        phoneEdit.setText(phone);
        tap(first.findViewById(R.id.code_vc));
        // Requesting an SMS code on this page first shows an image-captcha popup. Its answer is
        // taken from the store, not from the image.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow imageDialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) imageDialog.getContentView().findViewById(R.id.code_et)).setText(server.store().lastImageAnswer());
        tap(imageDialog.getContentView().findViewById(R.id.code_confirm_tv));
        // Waits until the backend has stored an SMS code for the new number and the sent toast has
        // shown. The code is then typed into the first edit box of the code layout.
        waitFor(() -> server.store().lastCode(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((CodeEditLayout) first.findViewById(R.id.code_ll)).getEditList().get(0).setText(server.store().lastCode(phone));
        tap(first.findViewById(R.id.register_in_button));
        MAccountRegisterDataActivity data = openStarted(MAccountRegisterDataActivity.class);
        ((EditText) data.findViewById(R.id.username_et)).setText("张三");
        ((EditText) data.findViewById(R.id.password_et)).setText("abc");
        tap(data.findViewById(R.id.submit_in_button));
        // A three-letter password is refused with the app's password-length message.
        assertEquals(data.getString(R.string.toast_password_length_error), ShadowToast.getTextOfLatestToast());

        ((EditText) data.findViewById(R.id.password_et)).setText("abc12345");
        ((EditText) data.findViewById(R.id.id_card_et)).setText("110101199001011235");
        tap(data.findViewById(R.id.submit_in_button));
        // The ID number is refused with a toast. No user exists for the phone and no further page
        // was started, so registration never completed.
        assertEquals("身份证填写错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().userByMobile(phone));
        assertTrue(shadowOf(data).getNextStartedActivity() == null);
    }
}
