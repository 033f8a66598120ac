package dranodor.know;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import com.list.library.adapter.ListRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.TitledPagerAdapter;
import testsupport.BackendTest;

/**
 * 医生知道（DOC-22 栏目列表、DOC-23 语音详情与点赞），经 app 自己的页面。
 */
public class KnowledgeScreensTest extends BackendTest {

    private void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        pat.patMobile = "13800000000";
        UserSession.setUser(pat);
    }

    private MDocKnowDetailActivity openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocKnowDetailActivity.class);
        intent.putExtra("arg0", id);
        MDocKnowDetailActivity a = Robolectric.buildActivity(MDocKnowDetailActivity.class, intent).setup().get();
        waitFor(() -> text(a, R.id.doc_say_title_tv).length() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int likes(String id) {
        return server.store().find("knowledges", "id", id).getAsJsonObject("snsKnowledge").get("likes").getAsInt();
    }

    // DOC-23：详情显示医生与标题；点赞一次计数加一，再点只提示已点赞，服务端不再加
    @Test
    public void detailShowsItemAndLikesOnce() {
        login();
        MDocKnowDetailActivity a = openDetail("kn1");
        assertEquals("高血压日常怎么吃", text(a, R.id.doc_say_title_tv));
        assertEquals("王明", text(a, R.id.doc_name_tv));
        assertEquals("3", text(a, R.id.msg_praise_tv));

        a.findViewById(R.id.msg_praise_tv).performClick();
        waitFor(() -> "4".equals(text(a, R.id.msg_praise_tv)));
        assertEquals(4, likes("kn1"));

        a.findViewById(R.id.msg_praise_tv).performClick();
        assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(4, likes("kn1"));

        // 重新打开时服务端记得已点过赞
        MDocKnowDetailActivity again = openDetail("kn1");
        again.findViewById(R.id.msg_praise_tv).performClick();
        assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(4, likes("kn1"));
    }

    // DOC-22 点赞规则：未登录时点列表行的赞只提示“请先登陆”并转到登录页，计数不变
    @Test
    public void likeNeedsLogin() {
        MDocKnowPlateActivity a = openPlate("k2");
        ViewPager pager = a.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        View page = ((TitledPagerAdapter) pager.getAdapter()).pages.get(pager.getCurrentItem()).getContentView();
        waitFor(() -> page.findViewById(R.id.msg_praise_tv) != null);
        page.findViewById(R.id.msg_praise_tv).performClick();
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainApplication.getInstance().getActivityClass("MAccountLoginActivity").getName(),
                next.getComponent().getClassName());
        assertEquals(0, likes("kn2"));
    }

    private MDocKnowPlateActivity openPlate(String module) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocKnowPlateActivity.class);
        intent.putExtra("arg0", module);
        return Robolectric.buildActivity(MDocKnowPlateActivity.class, intent).setup().get();
    }

    // DOC-22：按 arg0 打开栏目页，选中该栏目（推荐在前），列表只含该栏目的语音
    @Test
    public void plateOpensOnItsModule() {
        MDocKnowPlateActivity a = openPlate("k2");
        ViewPager pager = a.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("慢病管理", pager.getAdapter().getPageTitle(2).toString());
        waitFor(() -> listed(pager) > 0);
        assertEquals(1, listed(pager));
    }

    /** 栏目页里已装入数据的列表的条数 */
    private static int listed(ViewGroup pager) {
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View rc = pager.getChildAt(i).findViewById(R.id.rc);
            if (rc instanceof RecyclerView && ((RecyclerView) rc).getAdapter() != null) {
                n += ((ListRecyclerAdapter) ((RecyclerView) rc).getAdapter()).getDataCount();
            }
        }
        return n;
    }
}
