/*
 * Drives the article, hospital news, hospital navigation, mother-and-baby and advice screens end
 * to end under Robolectric, logging in through the login screen before each test. Each test starts
 * from a main-screen tab, banner or tile and taps its way to the screen under test. It waits for
 * asynchronous replies with waitFor, then checks what the views show and what the test server's
 * store recorded. Helpers build the next activity from the intent the previous screen started,
 * count adapter rows, and walk to the article plate page or the first recommended doctor's card,
 * so several tests share those paths. Tests that change the store or the registered services do so
 * before the screen that reads them is opened.
 */
package dranodor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.google.gson.JsonObject;
import com.list.library.adapter.ListRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import brirolin.ConsultTestBase;
import dranodor.R;
import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.article.MDocAarticlePlateActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArtSearchActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.hos.HospitaBlocksActivity;
import dranodor.ui.activity.hos.HospitaDetailsActivity;
import dranodor.ui.activity.hos.HospitaFloorsActivity;
import dranodor.ui.activity.hos.HospitaOptionlActivity;
import dranodor.ui.activity.advice.AdviceListActivity;
import dranodor.ui.activity.advice.SubmitAdviceActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MNurseCardActivity;
import dranodor.ui.activity.child_consult.ChildQueryActivity;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import modulebase.net.manager.UserSession;
import modulebase.ui.adapter.ItemPagerAdapter;
import server.Reply;
import testsupport.BackendTest;

/**
 * 医生文章、医院资讯、医院导航、母婴专区、投诉与建议，
 * 经 app 自己的页面。
 */
public class ContentScreensTest extends BackendTest {

    /**
     * Every test starts logged in; the article follow test clears the session itself to check the
     * guest path first.
     */
    @Before
    public void login() {
        loginThroughScreen();
    }

    /**
     * setup() runs the activity through create, start and resume until it is visible, built from
     * an intent a previous screen started so its extras such as arg0 arrive unchanged.
     */
    private <T extends Activity> T open(Class<T> cls, Intent from) {
        return Robolectric.buildActivity(cls, from).setup().get();
    }

    /**
     * The adapter can be null before the screen sets one, which is why the advice tests first wait
     * for it to be non-null before reading counts.
     */
    private RecyclerView.Adapter adapterOf(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    // 头条列表，点一条取详情（阅读数加一）进详情页，详情页显示标题
    @Test
    public void newsRowOpensDetailWithTitle() {
        // The home tab's scrolling text banner is the entry to the news list.
        tap(mainTab(0).findViewById(R.id.home_text_banner_view));
        MDocHosNewsActivity list = openStarted(MDocHosNewsActivity.class);
        // Rows arrive asynchronously, so the test waits for at least one before clicking position
        // 0.
        waitFor(() -> adapterOf(list, R.id.rc).getItemCount() > 0);
        // Calls the list's item click handler directly with a null view; the handler's detail
        // request is what changes the stored view count checked below.
        list.onItemClick(null, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MDocHosNewDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The store is read right after the click's reply and before the detail activity below is
        // built, so this count reflects the list click alone.
        assertEquals(13, server.store().find("news", "id", "n1").get("viewCount").getAsInt());

        // The detail activity is built from the intent the list started, so it gets the same news
        // extras the list passed.
        MDocHosNewDetailsActivity detail = open(MDocHosNewDetailsActivity.class, next);
        assertEquals("门诊时间调整通知", ((TextView) detail.findViewById(R.id.web_title_tv)).getText().toString());
    }

    // 首页 banner“母婴专区”打开专科列表，默认第一个专科的医生护士；换专科后换人；护士行进护士名片，医生行进医生名片
    @Test
    public void sectionsListTheirDoctorsAndNurses() {
        tapHomeBanner("母婴专区");
        ChildQueryActivity activity = openStarted(ChildQueryActivity.class);
        // Waits until the default first specialty lists its two people, then checks that two
        // specialties are offered.
        waitFor(() -> adapterOf(activity, R.id.rc_service).getItemCount() == 2);
        assertEquals(2, adapterOf(activity, R.id.rc_title).getItemCount());

        RecyclerView consults = activity.findViewById(R.id.rc_service);
        // Row 1 is the nurse, so the started intent targets the nurse card and carries nurse id
        // nr1 in arg0.
        tapRow(consults, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MNurseCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nr1", next.getStringExtra("arg0"));

        RecyclerView titles = activity.findViewById(R.id.rc_title);
        // Picking the second specialty reloads the service list down to one doctor; waiting for
        // that count keeps the next tap off the old rows.
        tapRow(titles, 1);
        waitFor(() -> adapterOf(activity, R.id.rc_service).getItemCount() == 1);
        // The same RecyclerView reference is reused because the list view stays in place while its
        // data is replaced.
        tapRow(consults, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d3", next.getStringExtra("arg0"));
    }

    // 空内容被拒；提交后存进后台，列表页收到 BackEvent 重新加载出这一条
    @Test
    public void submittedAdviceShowsInList() {
        // Tab 4's advice row comes from the account module's layout, hence the maccount resource
        // id.
        tap(mainTab(4).findViewById(maccount.R.id.rl_advice));
        AdviceListActivity list = openStarted(AdviceListActivity.class);
        // With no advice stored for this user the list shows its empty view rather than rc_data.
        waitFor(() -> list.findViewById(R.id.rv_nurse_none).getVisibility() == View.VISIBLE);

        tap(list.findViewById(modulebase.R.id.bar_right_tv));
        SubmitAdviceActivity submit = openStarted(SubmitAdviceActivity.class);
        // A set type adapter means the advice types have arrived before the first submit.
        waitFor(() -> adapterOf(submit, R.id.rc_type) != null);
        // The first submit has empty content, so the form rejects it with a toast.
        tap(submit.findViewById(modulebase.R.id.bar_right_tv));
        assertEquals("请填写具体内容", ShadowToast.getTextOfLatestToast());

        ((EditText) submit.findViewById(R.id.et_content)).setText("挂号页面希望能显示余号");
        tap(submit.findViewById(modulebase.R.id.bar_right_tv));
        // A successful submit finishes the form; the success toast is read only after that.
        waitFor(submit::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Advice is stored per user in a table named "advices:" followed by the user id.
        List<JsonObject> saved = server.store().table("advices:" + UserSession.getUser().id);
        assertEquals(1, saved.size());
        // No type was tapped, so 功能建议 is the type the form submits when the user picks none.
        assertEquals("功能建议", saved.get(0).get("dictValue").getAsString());

        // Both null and count are checked because the data list's adapter may not exist while the
        // list was empty.
        waitFor(() -> adapterOf(list, R.id.rc_data) != null && adapterOf(list, R.id.rc_data).getItemCount() == 1);
        assertTrue(list.findViewById(R.id.rc_data).getVisibility() == View.VISIBLE);
    }

    // 反馈类型没取到（服务端出错）时填好内容点提交：提示类型未加载，不发出，页面还在
    @Test
    public void submitWithoutTypesSaysTypesNotLoaded() {
        // Registers a 500 reply for the advice type service before the form opens, so its type
        // request fails and the form toasts the server's message.
        server.services().add("smarthos.system.advice.type.list", req -> Reply.fail(500, "服务器繁忙，请稍后再试"));
        tap(mainTab(4).findViewById(maccount.R.id.rl_advice));
        AdviceListActivity list = openStarted(AdviceListActivity.class);
        waitFor(() -> list.findViewById(R.id.rv_nurse_none).getVisibility() == View.VISIBLE);
        tap(list.findViewById(modulebase.R.id.bar_right_tv));
        SubmitAdviceActivity submit = openStarted(SubmitAdviceActivity.class);
        // Waiting for that toast ensures the failed type reply has been handled before content is
        // typed.
        waitFor(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) submit.findViewById(R.id.et_content)).setText("挂号页面希望能显示余号");
        tap(submit.findViewById(modulebase.R.id.bar_right_tv));
        // The toast is read right after the tap, so the check runs without waiting for any reply;
        // the empty per-user table confirms nothing reached the store.
        assertEquals("反馈类型未加载", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("advices:" + UserSession.getUser().id).isEmpty());
    }

    /**
     * Uses ListRecyclerAdapter.getDataCount instead of getItemCount so only data rows count; a
     * missing adapter or any other adapter type reads as zero.
     */
    private static int rows(Activity activity, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter instanceof ListRecyclerAdapter ? ((ListRecyclerAdapter) adapter).getDataCount() : 0;
    }

    private static void clickRow(Activity activity, int id, int position) {
        RecyclerView rc = activity.findViewById(id);
        tapRow(rc, position);
    }

    /** 主界面「健康」页文章板块的「更多」打开医生发布（文章板块页），等两篇文章列出 */
    private MDocAarticlePlateActivity articlePlate() {
        View tab = mainTab(2);
        // Page 0 of the health tab's ViewPager holds the article plates; it is reached through the
        // ItemPagerAdapter's pages list.
        View platePage = ((ItemPagerAdapter) ((ViewPager) tab.findViewById(R.id.view_page)).getAdapter()).pages.get(0).getContentView();
        // 板块到了（加载层随之撤掉）
        com.google.android.material.tabs.TabLayout plates = platePage.findViewById(R.id.view_pager_indicator);
        // Four plate tabs mean the plate request has returned and the loading layer is gone, so
        // the more link can be tapped.
        waitFor(() -> plates.getTabCount() == 4);
        tap(platePage.findViewById(R.id.doc_art_more_tv));
        MDocAarticlePlateActivity plate = openStarted(MDocAarticlePlateActivity.class);
        // The seeded store lists two articles under all departments.
        waitFor(() -> rows(plate, R.id.rc) == 2);
        return plate;
    }

    /** 首页名医第一位（王明）的名片，等名片取到 */
    private MDocCardActivity doctorCard() {
        View home = mainTab(0);
        RecyclerView docs = home.findViewById(R.id.mdoc_home_recommend_rc);
        // Home lists two recommended doctors; row 0 is the first one.
        waitFor(() -> docs.getAdapter().getItemCount() == 2);
        tapRow(docs, 0);
        MDocCardActivity card = openStarted(MDocCardActivity.class);
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        // Waiting for both the name and the loading layer to clear keeps later taps from landing
        // under the loading layer.
        waitFor(() -> "王明".equals(name.getText().toString()) && !BackendTest.loadingShown(card.getWindow().getDecorView()));
        return card;
    }

    /**
     * Polls with peek so the intent stays queued until the click's async work has started a
     * screen, then pops it with getNextStartedActivity.
     */
    private Intent nextScreen(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    // 医生发布：先取科室再列出全部文章；按科室筛选只剩该科室的；行进文章详情；某医生的文章页只列他的
    @Test
    public void articlePlateFiltersByDeptAndOpensDetail() {
        MDocAarticlePlateActivity plate = articlePlate();

        tap(plate.findViewById(R.id.option_dept_ll));
        // The department selector opens a PopupWindow, which the application shadow returns as the
        // latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView depts = popup.getContentView().findViewById(R.id.lv);
        // Position 0 is the all-departments entry, so real departments start at 1 and 儿科 sits at
        // 2.
        assertEquals("全部科室", depts.getItemAtPosition(0));
        assertEquals("儿科", depts.getItemAtPosition(2));
        tapRow(depts, 2);
        // Filtering on 儿科 leaves one of the two listed articles.
        waitFor(() -> rows(plate, R.id.rc) == 1);
        clickRow(plate, R.id.rc, 0);
        Intent next = nextScreen(plate);
        assertEquals(MDocArtDetailActivity.class.getName(), next.getComponent().getClassName());

        // 名片列出前 3 篇，多于 3 篇才给「全部文章」：王明又发了三篇
        List<JsonObject> articles = server.store().table("articles");
        // Copies the first stored article three times with ids a7, a8 and a9; deepCopy keeps the
        // copies from sharing the nested docArticle object with the original.
        for (String id : new String[]{"a7", "a8", "a9"}) {
            JsonObject more = articles.get(0).deepCopy();
            more.getAsJsonObject("docArticle").addProperty("id", id);
            articles.add(more);
        }
        tap(doctorCard().findViewById(R.id.mdoc_article_all_tv));
        MDocArticlesActivity mine = openStarted(MDocArticlesActivity.class);
        // Four rows means the doctor's page shows the original article and its three copies, all
        // by the same author.
        waitFor(() -> rows(mine, R.id.view_rv) == 4);
    }

    // 文章搜索：输入即搜，有结果列出（带作者名），没有结果提示
    @Test
    public void articleSearchListsHitsOrSaysNone() {
        tap(articlePlate().findViewById(R.id.art_search_rl));
        MDocArtSearchActivity search = openStarted(MDocArtSearchActivity.class);
        ((EditText) search.findViewById(R.id.compile_et)).setText("发烧");
        waitFor(() -> rows(search, R.id.doc_list_rv) == 1);
        RecyclerView hits = search.findViewById(R.id.doc_list_rv);
        // The hit's row shows the author's name taken from the article's doctor.
        assertEquals("李华", ((TextView) hits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.doc_name_tv)).getText().toString());
        ((EditText) search.findViewById(R.id.compile_et)).setText("没有这篇");
        // A second query replaces the first; no match makes the empty view visible instead of
        // rows.
        TextView empty = search.findViewById(R.id.doc_search_empty_tv);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂未搜索到相关结果", empty.getText().toString());
    }

    /** 文章板块页里点标题为 title 的一行，打开文章详情，等作者显示 */
    private MDocArtDetailActivity openArticle(MDocAarticlePlateActivity plate, String title) {
        RecyclerView rc = plate.findViewById(R.id.rc);
        // Scans only attached child views, so the wanted row must already be laid out; if no title
        // matches, nothing is tapped and no detail screen is started.
        for (int i = 0; i < rc.getChildCount(); i++) {
            View row = rc.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.art_title_tv);
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                tap(row);
            }
        }
        MDocArtDetailActivity detail = openStarted(MDocArtDetailActivity.class);
        TextView name = detail.findViewById(R.id.doc_name_tv);
        // The author name is filled from the detail reply, so a non-empty name marks the page as
        // loaded.
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    // 文章详情显示作者、计一次阅读；未登录关注只提示登录；登录后关注作者，按钮变“取消”
    @Test
    public void articleDetailCountsReadAndFollowsAuthor() {
        // Clears the session so the first detail is opened as a guest.
        UserSession.setUser(null);
        MDocAarticlePlateActivity plate = articlePlate();
        MDocArtDetailActivity guest = openArticle(plate, "高血压患者的日常饮食");
        assertEquals("王明", ((TextView) guest.findViewById(R.id.doc_name_tv)).getText().toString());
        tap(guest.findViewById(R.id.doc_focus_tv));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        // Logs in through the screen again, then reopens the same article from the plate page
        // still in memory.
        loginThroughScreen();
        MDocArtDetailActivity detail = openArticle(plate, "高血压患者的日常饮食");
        JsonObject article = server.store().table("articles").get(0).getAsJsonObject("docArticle");
        // The read count is checked after both opens, guest and logged in, so it includes whatever
        // each detail request recorded.
        assertEquals(122, article.get("readTimes").getAsInt());
        TextView focus = detail.findViewById(R.id.doc_focus_tv);
        assertEquals("+关注", focus.getText().toString());
        tap(focus);
        waitFor(() -> "取消".equals(focus.getText().toString()));
        // Follows are stored per user in a "follows:" table; its first entry names the author d1.
        assertEquals("d1", server.store().table("follows:" + UserSession.getUser().id).get(0).get("docId").getAsString());
    }

    // 全部应用里“医院导航”取医院列表（多家时先选医院）→ 医院介绍 → 楼层导航的楼宇 → 楼层科室
    @Test
    public void hospitalNavigationGoesFromHospitalToFloors() {
        // fun8 on home opens the all-functions screen, where fun6 is hospital navigation.
        tap(mainTab(0).findViewById(R.id.mdoc_home_fun8_tv));
        MDocFunsActivity funs = openStarted(MDocFunsActivity.class);
        tap(funs.findViewById(R.id.mdoc_home_fun6_tv));
        Intent next = nextScreen(funs);
        assertEquals(HospitaOptionlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("arg0"));

        HospitaOptionlActivity hospitals = open(HospitaOptionlActivity.class, next);
        ListView list = hospitals.findViewById(R.id.lv);
        // Two hospitals are seeded, so the chooser lists both instead of going straight to one
        // hospital.
        waitFor(() -> list.getAdapter().getCount() == 2);
        tapRow(list, 0);
        next = nextScreen(hospitals);
        assertEquals(HospitaDetailsActivity.class.getName(), next.getComponent().getClassName());

        HospitaDetailsActivity details = open(HospitaDetailsActivity.class, next);
        TextView intro = details.findViewById(R.id.hos_msg_tv);
        // The introduction text arrives asynchronously, so the test waits for a known phrase.
        waitFor(() -> intro.getText().toString().contains("三级甲等综合医院"));
        tap(details.findViewById(R.id.hos_floor_rl));
        HospitaBlocksActivity blocks = open(HospitaBlocksActivity.class, nextScreen(details));
        ListView buildings = blocks.findViewById(R.id.lv);
        waitFor(() -> buildings.getAdapter().getCount() == 2);
        tapRow(buildings, 0);
        Intent floorsIntent = nextScreen(blocks);
        // The chosen building's id b1 is passed to the floors screen as arg0.
        assertEquals("b1", floorsIntent.getStringExtra("arg0"));
        HospitaFloorsActivity floors = open(HospitaFloorsActivity.class, floorsIntent);
        // 两个楼层头，各带本层科室：1F 挂号收费处、药房；2F 心内科
        waitFor(() -> ((RecyclerView) floors.findViewById(R.id.lv)).getAdapter().getItemCount() == 5);
    }
}
