package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import maccount.ui.activity.account.MAccountAccountActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.mine.MinePage;
import mmine.ui.activity.user.MAccountUserDataActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.dialog.HintDialog;
import testsupport.BackendTest;

/**
 * ACC-7 “我的”页签（姓名与年龄见 MainTabsTest）：显示登录用户的邀请码；行打开各自的页面；客服电话从后台取，
 * 没配置时提示暂未开通。
 */
public class MinePageTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = "1";
        pat.patName = "示例用户";
        pat.patIdcard = "110101199001011234";
        pat.patGender = "1";
        pat.invitationCode = "AB12CD";
        MainApplication.getInstance().setUser(pat);
    }

    /** 页签放在主页里的样子：页面的视图就是屏幕内容 */
    private MinePage showTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MinePage page = new MinePage(host);
        host.setContentView(page.getContentView());
        return page;
    }

    private static TextView text(MinePage page, int id) {
        return page.getContentView().findViewById(id);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof HintDialog && d.isShowing());
        return ((TextView) d.findViewById(R.id.msg_tv)).getText().toString();
    }

    @Test
    public void showsTheUserAndOpensTheRows() {
        MinePage page = showTab();
        assertEquals("AB12CD   (长按复制)", text(page, R.id.tv_invitation_code).getText().toString());

        text(page, R.id.tv_invitation_code).performLongClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("AB12CD", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        page.getContentView().findViewById(R.id.user_rl).performClick();
        assertEquals(MAccountUserDataActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.getContentView().findViewById(R.id.about_account_rl).performClick();
        assertEquals(MAccountAccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        page.getContentView().findViewById(R.id.app_about_rl).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("1", about.getStringExtra("arg0"));
    }

    @Test
    public void hotlineIsDialledAfterConfirm() {
        MinePage page = showTab();
        page.getContentView().findViewById(R.id.call_helper_rl).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertEquals("拨打客服电话\n\n0571-88888888", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88888888", dial.getDataString());
    }

    @Test
    public void logoutIsSentAfterConfirm() {
        String token = ApiUrls.getToken();
        MinePage page = showTab();
        page.getContentView().findViewById(R.id.out_login_tv).performClick();
        assertEquals("确定退出登录", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        // 后台的令牌作废，随后 MainActivity 以 arg0 "1" 清掉本地的登录
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(null, server.store().userByToken(token));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(com.brivinia.fenhuangpat.ui.activity.MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("arg0"));
    }

    @Test
    public void hotlineNotConfiguredSaysSo() {
        server.store().table("sysParams").removeIf(p -> "HOS_TEL_NUM".equals(p.get("key").getAsString()));
        MinePage page = showTab();
        page.getContentView().findViewById(R.id.call_helper_rl).performClick();
        waitFor(() -> "抱歉，暂未开通".equals(ShadowToast.getTextOfLatestToast()));
        // 之后再点不再请求，直接提示
        ShadowToast.reset();
        page.getContentView().findViewById(R.id.call_helper_rl).performClick();
        assertEquals("抱歉，暂未开通", ShadowToast.getTextOfLatestToast());
    }
}
