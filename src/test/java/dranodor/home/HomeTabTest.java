package dranodor.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.MDocFunsActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 首页标签（DOC-1）：主界面第 0 页 HomeFragment 取 smarthos.user.pat.index，列出名医与推荐医生；
 * 「全部应用」进 DOC-2 的应用宫格；要登录的按钮在未登录时提示登录。
 */
public class HomeTabTest extends BackendTest {

    private void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        pat.patMobile = "13800000000";
        UserSession.setUser(pat);
    }

    private static int rows(MainActivity a, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // DOC-1 / DOC-2：首页数据到达后医生列表有行；「全部应用」打开应用宫格
    @Test
    public void homeShowsDoctorsAndOpensAllApps() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.mdoc_home_recommend_rc) > 0);
        assertEquals(2, rows(a, R.id.mdoc_home_recommend_rc));
        assertEquals(1, rows(a, R.id.mdoc_home_hot_rc));

        a.findViewById(R.id.mdoc_home_fun8_tv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MDocFunsActivity.class.getName(), next.getComponent().getClassName());
    }

    // 未登录时要登录的按钮只提示「请登录」
    @Test
    public void loginGatedButtonAsksToLogIn() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View checkIn = a.findViewById(R.id.iv_check_in);
        checkIn.performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }
}
