/*
 * Checks the mine tab for a logged-in user: the invitation code and its copy action, the rows that
 * start other pages, the hotline dialog and the logout confirmation. The @Before method gives the
 * seeded user an invitation code before logging in through the screen, so the tab can show it.
 * dialogMessage requires the latest dialog to be a showing HintDialog before reading its text.
 * Started pages are taken from the application's queue.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.brivinia.fenhuangpat.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import maccount.ui.activity.account.MAccountAccountActivity;
import maccount.ui.activity.help.HelpActivity;
import mmine.ui.activity.user.MAccountUserDataActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.dialog.HintDialog;
import testsupport.BackendTest;

/**
 * “我的”页签（姓名与年龄见 MainTabsTest）：显示登录用户的邀请码；行打开各自的页面；客服电话从后台取，
 * 没配置时提示暂未开通。
 */
public class MinePageTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** 种子用户注册时填了邀请码，从登录页登录 */
    @Before
    public void login() {
        // The code is added before login so the user data the app receives already carries it.
        server.store().userByMobile("13800000000").addProperty("invitationCode", "AB12CD");
        loginThroughScreen();
    }

    /** 主界面点「我的」页签 */
    private View showTab() {
        return mainTab(4);
    }

    private static TextView text(View page, int id) {
        return page.findViewById(id);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog is not a HintDialog or is no longer showing, before
        // its message view is read.
        assertTrue(d instanceof HintDialog && d.isShowing());
        return ((TextView) d.findViewById(R.id.msg_tv)).getText().toString();
    }

    @Test
    public void showsTheUserAndOpensTheRows() {
        View page = showTab();
        // The code is shown followed by three spaces and a long-press hint. A long press copies
        // only the bare code to the clipboard.
        assertEquals("AB12CD   (长按复制)", text(page, R.id.tv_invitation_code).getText().toString());

        text(page, R.id.tv_invitation_code).performLongClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("AB12CD", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        tap(page.findViewById(R.id.user_rl));
        assertEquals(MAccountUserDataActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(page.findViewById(R.id.about_account_rl));
        assertEquals(MAccountAccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(page.findViewById(R.id.app_about_rl));
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("1", about.getStringExtra("arg0"));
    }

    @Test
    public void hotlineIsDialledAfterConfirm() {
        View page = showTab();
        tap(page.findViewById(R.id.call_helper_rl));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        // The dialog shows the hotline the backend returned. Its right button starts an
        // ACTION_DIAL intent with a tel: URI of the same number, so the dialler opens without
        // calling.
        assertEquals("拨打客服电话\n\n0571-88888888", dialogMessage());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88888888", dial.getDataString());
    }

    @Test
    public void logoutIsSentAfterConfirm() {
        // The token is captured before logout so the store can be checked for it afterwards.
        String token = ApiUrls.getToken();
        View page = showTab();
        tap(page.findViewById(R.id.out_login_tv));
        assertEquals("确定退出登录", dialogMessage());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        // 后台的令牌作废，随后 MainActivity 以 arg0 "1" 清掉本地的登录
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The captured token no longer maps to any user in the store.
        assertEquals(null, server.store().userByToken(token));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("arg0"));
    }

    @Test
    public void hotlineNotConfiguredSaysSo() {
        // Removing the HOS_TEL_NUM parameter leaves the backend with no hotline to return.
        server.store().table("sysParams").removeIf(p -> "HOS_TEL_NUM".equals(p.get("key").getAsString()));
        View page = showTab();
        tap(page.findViewById(R.id.call_helper_rl));
        waitFor(() -> "抱歉，暂未开通".equals(ShadowToast.getTextOfLatestToast()));
        // 之后再点不再请求，直接提示
        ShadowToast.reset();
        // Toasts were cleared and this check runs without waitFor, so the same toast must be
        // raised during the tap itself, without another backend round trip.
        tap(page.findViewById(R.id.call_helper_rl));
        assertEquals("抱歉，暂未开通", ShadowToast.getTextOfLatestToast());
    }
}
