package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;
import maccount.ui.activity.account.MAccountRegisterDataActivity;
import maccount.net.req.account.MAccountRegisterReq;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.down.VerificationCodeView;
import server.Store;
import testsupport.BackendTest;

/**
 * ACC-1 验证码登录：对的码登录；没取码、码不对、码过期都不登录。ACC-2 注册页和资料页拦下的输入。
 */
public class CodeLoginTest extends BackendTest {

    private static final String PHONE = "13800000000";

    private MAccountLoginActivity activity;
    private View codePage;
    private VerificationCodeView codeView;

    /** 登录页切到“验证码登录”页签，填手机号，勾选协议 */
    private void openCodeTab() {
        activity = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        activity.findViewById(R.id.login_code_tv).performClick();
        codeView = activity.findViewById(R.id.login_code_vc);
        codePage = codeView;
        while (((View) codePage.getParent()).findViewById(R.id.login_phone_et) == null) {
            codePage = (View) codePage.getParent();
        }
        codePage = (View) codePage.getParent();
        ((EditText) codePage.findViewById(R.id.login_phone_et)).setText(PHONE);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
    }

    private void requestCode() {
        codeView.performClick();
        waitFor(() -> codeView.getCodeCid() != null);
    }

    private void loginWith(String code) {
        ((EditText) codePage.findViewById(R.id.login_code_et)).setText(code);
        activity.findViewById(R.id.login_tv).performClick();
    }

    private static boolean loggedIn() {
        return MainApplication.getInstance().getUserPat() != null
                || !(ApiUrls.getToken() == null || ApiUrls.getToken().isEmpty());
    }

    @Test
    public void rightCodeLogsIn() {
        openCodeTab();
        loginWith("123456");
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
        String wrong = code.equals("111111") ? "222222" : "111111";
        loginWith(wrong);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(loggedIn());

        server.store().ageCodes(Store.CODE_LIFE_MILLIS + 1000);
        loginWith(code);
        waitFor(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(loggedIn());
    }

    @Test
    public void registerScreensRefuseBadInput() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MAccountRegisterActivity.class);
        intent.putExtra("arg0", "123");
        MAccountRegisterActivity first = Robolectric.buildActivity(MAccountRegisterActivity.class, intent).setup().get();
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        first.findViewById(R.id.register_in_button).performClick();
        assertEquals("请输入正确的手号", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());

        // 资料页：验证码已校验过，带着手机号和 cid 进来
        MAccountRegisterReq model = new MAccountRegisterReq();
        model.phone = "13912345678";
        model.cid = server.store().sendCode(model.phone, "register");
        model.captcha = server.store().lastCode(model.phone);
        Intent next = new Intent(RuntimeEnvironment.getApplication(), MAccountRegisterDataActivity.class);
        next.putExtra("bean", model);
        MAccountRegisterDataActivity data = Robolectric.buildActivity(MAccountRegisterDataActivity.class, next).setup().get();
        ((EditText) data.findViewById(R.id.username_et)).setText("张三");
        ((EditText) data.findViewById(R.id.password_et)).setText("abc");
        data.findViewById(R.id.submit_in_button).performClick();
        assertEquals(data.getString(R.string.toast_password_length_error), ShadowToast.getTextOfLatestToast());

        ((EditText) data.findViewById(R.id.password_et)).setText("abc12345");
        ((EditText) data.findViewById(R.id.id_card_et)).setText("110101199001011235");
        data.findViewById(R.id.submit_in_button).performClick();
        assertEquals("身份证填写错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().userByMobile(model.phone));
        assertTrue(shadowOf(data).getNextStartedActivity() == null);
    }
}
