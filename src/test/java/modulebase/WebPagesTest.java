package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.brivinia.fenhuangpat.ui.activity.MainApplication;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import maccount.ui.activity.help.HelpActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MBaseWebFlyActivity2;
import modulebase.ui.activity.MBaseWebFlyActivityPre;
import modulebase.ui.bean.MBaseWeb;
import testsupport.BackendTest;

/**
 * WEB-1 通用网页、WEB-2 隐私政策页（注销账号）、WEB-3 处方网页（原始处方）
 */
public class WebPagesTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** 程序启动的主界面 */
    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    // WEB-1：健康集市页签的「健康管理」→ 通用网页，type 1 载入地址
    @Test
    public void mallHealthLinkLoadsItsUrl() {
        MainActivity main = mainScreen();
        ((ViewPager) main.findViewById(com.brivinia.fenhuangpat.R.id.view_pager)).setCurrentItem(2);
        main.findViewById(dranodor.R.id.health_information_iv).performClick();
        MBaseWebFlyActivity web = openStarted(MBaseWebFlyActivity.class);
        assertEquals("健康管理", title(web));
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("http://test-wechat.example/WeChat/jkbk-test3/#/Home", shadowOf(view).getLastLoadedUrl());
    }

    // WEB-2：从登录页登录，「我的」→「关于」里的隐私政策 → 带「注销账号」的网页；确认注销 → 令牌清空，页面关闭
    @Test
    public void privacyPageClearsTheAccount() {
        loginThroughScreen();
        mainTab(4).findViewById(maccount.R.id.app_about_rl).performClick();
        HelpActivity help = openStarted(HelpActivity.class);
        ((ListView) help.findViewById(maccount.R.id.lv)).performItemClick(null, 2, 2);
        MBaseWebFlyActivity2 web = openStarted(MBaseWebFlyActivity2.class);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(((MBaseWeb) web.getIntent().getSerializableExtra("bean")).url, shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.tv_clear).performClick();
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        dialog.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertNull(ApiUrls.getToken());
        assertTrue(web.isFinishing());
    }

    // WEB-3：带 arg0（处方 PDF）时右上角「原始处方」打开 PDF 页；没有 arg0 时没有这个按钮
    @Test
    public void prescriptionPageOpensOriginalPdf() {
        // 程序里只有便捷配药问诊页点处方消息才打开它，替身的处方详情给的 PDF 地址总是空的，走不到「原始处方」，故直接打开
        MBaseWeb bean = new MBaseWeb();
        bean.type = 1;
        bean.title = "处方详情";
        bean.url = "http://127.0.0.1:8080/h5/prescription.html";
        MBaseWebFlyActivityPre plain = open(MBaseWebFlyActivityPre.class, bean);
        assertTrue(plain.findViewById(R.id.bar_right_tv).getVisibility() != View.VISIBLE);

        MBaseWebFlyActivityPre web = open(MBaseWebFlyActivityPre.class, bean, "http://127.0.0.1:8080/pdf/p1.pdf");
        TextView right = web.findViewById(R.id.bar_right_tv);
        assertEquals("原始处方", right.getText().toString());
        right.performClick();
        Intent pdf = next();
        assertEquals(((MainApplication) app).getActivityClass("PdfActivityShowSign").getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/pdf/p1.pdf", pdf.getStringExtra("arg0"));
        assertEquals("原始处方", pdf.getStringExtra("arg1"));
        assertTrue(pdf.getStringExtra("arg2").endsWith("_1"));
    }
}
