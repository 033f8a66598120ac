/*
 * Tests the knowledge-column screens by driving the app's own UI. The home tab's tab strip opens a
 * column page, and a row in the current pager page opens a voice detail. openPlate selects the
 * tab, shownList pulls the RecyclerView out of the current TitledPagerAdapter page, and listed
 * turns that list into a data count that waitFor can poll. openDetail taps the first row and waits
 * for the title. Like counts are checked on screen and also in the "knowledges" record of
 * server.store(), so each test confirms what the server kept.
 */
package dranodor.know;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.list.library.adapter.ListRecyclerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.TitledPagerAdapter;
import testsupport.BackendTest;

/**
 * 医生知道（栏目列表、语音详情与点赞），经 app 自己的页面。
 */
public class KnowledgeScreensTest extends BackendTest {

    /** 首页知识栏点「健康科普」标签（首页回复带来的栏目），打开该栏目页 */
    private MDocKnowPlateActivity openPlate() {
        TabLayout plates = mainTab(0).findViewById(R.id.view_pager_indicator);
        // Waiting for exactly two tabs means the home reply has filled the strip. Without it,
        // getTabAt(1) could return null before the tap.
        waitFor(() -> plates.getTabCount() == 2);
        plates.getTabAt(1).select();
        return openStarted(MDocKnowPlateActivity.class);
    }

    /** 栏目页当前页签的列表 */
    private static RecyclerView shownList(MDocKnowPlateActivity a) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // This relies on the adapter's pages list using the same indexes as pager positions. Each
        // page's content view must also hold a RecyclerView with id rc.
        return ((TitledPagerAdapter) pager.getAdapter()).pages.get(pager.getCurrentItem()).getContentView().findViewById(R.id.rc);
    }

    private static int listed(MDocKnowPlateActivity a) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Before the column reply arrives, the pager can have no adapter or fewer pages than the
        // current index. Returning 0 in that case lets waitFor poll this method without throwing.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= pager.getCurrentItem()) {
            return 0;
        }
        RecyclerView.Adapter adapter = shownList(a).getAdapter();
        // A list whose adapter is not set yet also counts as 0. Otherwise the count comes from the
        // library adapter's getDataCount, not from the RecyclerView item count.
        return adapter == null ? 0 : ((ListRecyclerAdapter) adapter).getDataCount();
    }

    /** 栏目页里点第一条语音的内容（行中间是播放条），打开详情，等标题到了 */
    private MDocKnowDetailActivity openDetail(MDocKnowPlateActivity plate) {
        RecyclerView rc = shownList(plate);
        // Scrolling to position 0 lays out the first row so that
        // findViewHolderForAdapterPosition(0) below has a holder to return.
        rc.scrollToPosition(0);
        tap(rc.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_content_tv));
        MDocKnowDetailActivity a = openStarted(MDocKnowDetailActivity.class);
        // A non-empty title shows the detail reply has been applied. The caller's assertions then
        // never read fields that are still empty.
        waitFor(() -> text(a, R.id.doc_say_title_tv).length() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int likes(String id) {
        // Reads the counter from the record's nested snsKnowledge object. It throws if the record
        // or either field is missing.
        return server.store().find("knowledges", "id", id).getAsJsonObject("snsKnowledge").get("likes").getAsInt();
    }

    // 详情显示医生与标题；点赞一次计数加一，再点只提示已点赞，服务端不再加
    @Test
    public void detailShowsItemAndLikesOnce() {
        loginThroughScreen();
        MDocKnowPlateActivity plate = openPlate();
        waitFor(() -> listed(plate) == 1);
        MDocKnowDetailActivity a = openDetail(plate);
        assertEquals("高血压日常怎么吃", text(a, R.id.doc_say_title_tv));
        assertEquals("王明", text(a, R.id.doc_name_tv));
        // The seeded count is 3. One tap must make it 4, both on screen and in the store.
        assertEquals("3", text(a, R.id.msg_praise_tv));

        tap(a.findViewById(R.id.msg_praise_tv));
        waitFor(() -> "4".equals(text(a, R.id.msg_praise_tv)));
        assertEquals(4, likes("kn1"));

        // The second tap on the same screen leaves the stored count at 4 and only shows the toast.
        tap(a.findViewById(R.id.msg_praise_tv));
        assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(4, likes("kn1"));

        // 重新打开时服务端记得已点过赞
        MDocKnowDetailActivity again = openDetail(plate);
        // The column page is still open, so openDetail starts a new detail instance for the same
        // first row. The toast there must come from state reloaded for that new instance.
        tap(again.findViewById(R.id.msg_praise_tv));
        assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(4, likes("kn1"));
    }

    // 点赞规则：未登录时点列表行的赞只提示“请先登陆”并转到登录页，计数不变
    @Test
    public void likeNeedsLogin() {
        // No login happens first, so the like tap below is made without a session.
        MDocKnowPlateActivity a = openPlate();
        waitFor(() -> listed(a) == 1);
        // findViewById on the RecyclerView returns the first matching descendant, which is the
        // like view of the first laid-out row.
        tap(shownList(a).findViewById(R.id.msg_praise_tv));
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent from the application's queue of started
        // intents. The login class is looked up by its route name through MainApplication rather
        // than referenced directly.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainApplication.getInstance().getActivityClass("MAccountLoginActivity").getName(),
                next.getComponent().getClassName());
        // The stored count must still be the seeded 3.
        assertEquals(3, likes("kn1"));
    }

    // 首页栏目标签打开栏目页，选中该栏目（推荐在前），列表只含该栏目的语音
    @Test
    public void plateOpensOnItsModule() {
        MDocKnowPlateActivity a = openPlate();
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Three pages with current item 1 means the chosen column sits at index 1, after the page
        // at index 0.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("健康科普", pager.getAdapter().getPageTitle(1).toString());
        waitFor(() -> listed(a) > 0);
        // Waiting for any rows and then asserting exactly 1 makes a stray item from another column
        // fail the test.
        assertEquals(1, listed(a));
    }

    // 首页知识栏「更多」先取全部栏目再弹出，点「慢病管理」打开该栏目页
    @Test
    public void morePopupOpensChosenPlate() {
        tap(mainTab(0).findViewById(R.id.mdoc_know_more_iv));
        // The popup only appears after the column list reply arrives, so its presence is polled
        // rather than checked once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Taps the second child of the popup's tab_layout container.
        tap(((ViewGroup) popup.getContentView().findViewById(R.id.tab_layout)).getChildAt(1));
        MDocKnowPlateActivity a = openStarted(MDocKnowPlateActivity.class);
        ViewPager pager = a.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Reading the title at the current index, not at a fixed one, confirms the pager opened on
        // the chosen column.
        assertEquals("慢病管理", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }
}
