/*
 * Opens the about list from the logged-in mine tab and checks two of its rows. The user-agreement
 * row opens a web page with the title and address the backend supplies. The terms-of-use row, once
 * its news entry is removed from the store, only shows a no-information toast. Started activities
 * are read from the application's queue rather than the activity's.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;



import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import maccount.ui.activity.help.HelpActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import testsupport.BackendTest;

/**
 * “关于”列表：协议项打开后台给的地址；按标题取的资讯后台没有时提示暂无信息。
 */
public class HelpTest extends BackendTest {

    @Test
    public void agreementOpensItsUrlAndMissingNewsSaysNoInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // 从登录页登录，主界面「我的」页签点「关于」
        loginThroughScreen();
        tap(mainTab(4).findViewById(R.id.app_about_rl));
        HelpActivity activity = openStarted(HelpActivity.class);
        ListView list = activity.findViewById(R.id.lv);

        // 3 用户协议
        tapRow(list, 3);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), web.getComponent().getClassName());
        MBaseWeb bean = (MBaseWeb) web.getSerializableExtra("bean");
        assertEquals("用户协议", bean.title);
        assertEquals("http://127.0.0.1:8080/h5/user-agreement.html", bean.url);

        // 1 使用条款：后台没有这条资讯
        server.store().table("news").removeIf(n -> "使用条款".equals(n.get("title").getAsString()));
        // The news entry is removed before this tap, so the title lookup comes back empty; the
        // final assert confirms nothing was started.
        tapRow(list, 1);
        waitFor(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
