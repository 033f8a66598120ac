/*
 * Checks two web screens through their real entry points: a link on the third main tab that opens
 * the general web activity at a fixed address, and the privacy page reached from the about screen,
 * where confirming account removal clears the stored token and closes the page. Loaded addresses
 * are read from the WebView shadow, which records them without loading anything.
 */
package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import maccount.ui.activity.help.HelpActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MBaseWebFlyActivity2;
import modulebase.ui.bean.MBaseWeb;
import testsupport.BackendTest;

/**
 * 通用网页、隐私政策页（注销账号）；处方网页（原始处方）从它的调用处——便捷配药问诊页的处方消息——打开，
 * 在 ConvenientDispensingTest 里
 */
public class WebPagesTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** 程序启动的主界面 */
    private static String title(android.app.Activity a) {
        // Reads the shared title bar's text view by its base-module id, so it works for any
        // activity that uses that bar.
        return ((TextView) a.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    // 健康集市页签的「健康管理」→ 通用网页，type 1 载入地址
    @Test
    public void mallHealthLinkLoadsItsUrl() {
        // mainTab(2) returns the third main tab's page view, which holds the health link.
        View health = mainTab(2);
        // 健康页签的回复到了，加载层才收起
        awaitReplies();
        tap(health.findViewById(dranodor.R.id.health_information_iv));
        MBaseWebFlyActivity web = openStarted(MBaseWebFlyActivity.class);
        assertEquals("健康管理", title(web));
        WebView view = web.findViewById(R.id.web_view);
        // The WebView shadow records only the last address passed to loadUrl.
        assertEquals("http://test-wechat.example/WeChat/jkbk-test3/#/Home", shadowOf(view).getLastLoadedUrl());
    }

    // 从登录页登录，「我的」→「关于」里的隐私政策 → 带「注销账号」的网页；确认注销 → 令牌清空，页面关闭
    @Test
    public void privacyPageClearsTheAccount() {
        loginThroughScreen();
        tap(mainTab(4).findViewById(maccount.R.id.app_about_rl));
        HelpActivity help = openStarted(HelpActivity.class);
        // Row 2 is the third entry of the help list, the one that leads to the privacy page.
        tapRow(((ListView) help.findViewById(maccount.R.id.lv)), 2);
        MBaseWebFlyActivity2 web = openStarted(MBaseWebFlyActivity2.class);
        WebView view = web.findViewById(R.id.web_view);
        // The page loads exactly the url carried in its serialized bean extra.
        assertEquals(((MBaseWeb) web.getIntent().getSerializableExtra("bean")).url, shadowOf(view).getLastLoadedUrl());
        tap(web.findViewById(R.id.tv_clear));
        // The confirmation is a PopupWindow, not a Dialog, so it is found through the application
        // shadow.
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        tap(dialog.getContentView().findViewById(R.id.tv_confirm));
        assertNull(ApiUrls.getToken());
        assertTrue(web.isFinishing());
    }
}
