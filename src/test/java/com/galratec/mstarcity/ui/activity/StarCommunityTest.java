/*
 * Exercises the interaction-points and voice-community screens end to end after a screen-driven
 * login, checking both on-screen results and what the backend store holds. The helpers compose
 * into flows: signIn earns 5 stars, saveProfile earns 10 through the profile form and its area
 * picker, and exchangeForm then redeems a 10-star item, so the exchange tests must call signIn and
 * saveProfile first. call sends raw service requests carrying the current token and userId, so
 * tests can read balances directly. communityPage reaches the pages of StarMainActivity2's pager
 * by index. Drags, scrolls and dialogs are driven through Robolectric shadows, synthetic touch
 * events and the main looper.
 */
package com.galratec.mstarcity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.mstarcity.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import lorrizo.ui.wheelview.WheelView;
import modulebase.db.address.area.AddressArea;
import modulebase.db.address.area.AddressAreaDb;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.util.tools.PermissionConstants;
import testsupport.BackendTest;

/**
 * 互动积分与心声社区（主要路径）：从入口页面打开，对着后台替身走。
 */
public class StarCommunityTest extends BackendTest {

    private String userId;

    @Before
    public void login() {
        loginThroughScreen();
        // The id is read only after login, because call and the store lookups need the logged-in
        // user.
        userId = MainApplication.getInstance().getUserPat().id;
    }

    private void confirm() {
        // This assumes the latest dialog is an androidx AlertDialog; the cast throws if some other
        // dialog type was shown last.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    private JsonObject call(String json) {
        // Tests pass single-quoted text with unquoted keys, such as {service:'smarthos.star.all'},
        // which JsonParser accepts because it reads leniently. The token and loginUserId are added
        // on top.
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        body.addProperty("token", ApiUrls.getToken());
        body.addProperty("loginUserId", userId);
        // The reply is round-tripped through its string form into a Gson JsonObject for the
        // caller.
        return new JsonParser().parse(server.call(body).toString()).getAsJsonObject();
    }

    /** 心声首页（路由 StarMainActivity2）pager 的第 index 页 */
    private View communityPage(StarMainActivity2 home, int index) {
        // Indexes follow the adapter's pages list. From the taps made before each call, the tests
        // use 0 for science articles, 1 for stars, 2 for questions, 3 for the info tab and 6 for
        // the mine page.
        return ((ItemPagerAdapter) home.vp.getAdapter()).pages.get(index).getContentView();
    }

    /** 首页 banner“心声社区”（路由 StarMainActivity）打开互动积分 */
    private StarMainActivity pointsHome() {
        tapHomeBanner("心声社区");
        return openStarted(StarMainActivity.class);
    }

    /** 互动积分 → 任务 → 签到那行，等“签到成功” */
    private QuesAllActivity signIn() {
        StarMainActivity home = pointsHome();
        tap(home.findViewById(R.id.rl_question));
        QuesAllActivity a = openStarted(QuesAllActivity.class);
        RecyclerView rv = a.findViewById(R.id.rc_star);
        // All five task rows must be listed before row 1, the sign-in row, is tapped.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        tapRow(rv, 1);
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }

    /** 心声首页（路由 StarMainActivity2）在资料未完善时打开的完善资料页 */
    private PerfectInfoActivity perfectInfo() {
        // Opening the community home is enough, because with the profile unfinished it starts the
        // profile page itself.
        route("StarMainActivity2");
        return openStarted(PerfectInfoActivity.class);
    }

    /** 完善资料页点省市区，在选择器里转到浙江省杭州市上城区，确定（读省市区要文件权限，用户已允许） */
    private void pickArea(PerfectInfoActivity a) {
        pickArea(a, "330000", "330100", "330102");
    }

    /** 同上，转到编码为 province、city、district 的省市区 */
    private void pickArea(PerfectInfoActivity a, String province, String city, String district) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The picker reads its area data from files, so an external dir, the uid's package list
        // and both permission sets are set up before tv_province is tapped.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(PermissionConstants.REQUEST_PERMISSIONS);
        tap(a.findViewById(R.id.tv_province));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // Wheel indexes are looked up in AddressAreaDb lists, each fetched with the parent code
        // just chosen. This relies on the wheels showing these same lists in this order.
        AddressAreaDb areas = new AddressAreaDb(a);
        // The wheels are turned parent first, because the city list depends on the province code
        // and the district list on the city code.
        turn(popup, R.id.wv_address_province, areas.getProvinces(), province);
        turn(popup, R.id.wv_address_city, areas.getCities(province), city);
        turn(popup, R.id.wv_address_area, areas.getAreas(city), district);
        tap(popup.findViewById(R.id.btn_myinfo_sure));
    }

    /** 转动一个轮子到编码为 code 的一项 */
    private static void turn(View popup, int wheel, List<AddressArea> items, String code) {
        int i = 0;
        // This is a linear scan that matches the code against any of the three code fields, so one
        // helper serves every wheel. A code missing from items runs past the end and throws
        // IndexOutOfBoundsException.
        while (!code.equals(items.get(i).provinceCode) && !code.equals(items.get(i).cityCode) && !code.equals(items.get(i).areaCode)) {
            i++;
        }
        ((WheelView) popup.findViewById(wheel)).setCurrentItem(i);
    }

    /** 完善资料：选省市区、填详情、保存（得 10 星） */
    private void saveProfile() {
        PerfectInfoActivity a = perfectInfo();
        pickArea(a);
        ((EditText) a.findViewById(R.id.tv_de)).setText("解放路1号");
        tap(a.findViewById(R.id.tv_confirm));
        // The helper waits for the form to close and does not look for a toast.
        waitFor(a::isFinishing);
    }

    /** 积星页显示可用 15 星、热门列出后，点第一项（血压测量，10 星）→ 详情点兑换 → 预约信息页，等时段列出来 */
    private ExchangeSubmitActivity exchangeForm() {
        // route returns the started activity. The cast is needed to reach fields such as vp and
        // currentTab.
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        tap(home.findViewById(R.id.rl_star));
        RecyclerView hot = communityPage(home, 1).findViewById(R.id.rc_data);
        TextView has = communityPage(home, 1).findViewById(R.id.tv_has);
        // 15 is signIn's 5 plus saveProfile's 10, so this wait also confirms both earlier flows
        // were credited before a 10-star item is redeemed.
        waitFor(() -> hot.getAdapter().getItemCount() == 2 && "15".equals(has.getText().toString()));
        // Pending started intents are cleared so the next one read is the detail page started by
        // the row tap.
        shadowOf(home).clearNextStartedActivities();
        tapRow(hot, 0);
        StarExchangeDeActivity detail = openStarted(StarExchangeDeActivity.class);
        tap(detail.findViewById(R.id.tv_exchange));
        ExchangeSubmitActivity a = openStarted(ExchangeSubmitActivity.class);
        RecyclerView times = a.findViewById(R.id.rc_time);
        // Both time slots must be listed, because exchangeOrderCancelsAfterConfirm taps row 1 of
        // this list.
        waitFor(() -> times.getAdapter().getItemCount() == 2);
        return a;
    }

    @Test
    public void pointsHomeListsArticlesAndOpensRules() {
        StarMainActivity a = pointsHome();
        // The article list loads asynchronously; all three entries must be present before the
        // title-bar action is tapped.
        waitFor(() -> a.articles.size() == 3);
        shadowOf(a).clearNextStartedActivities();
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        final Intent[] next = new Intent[1];
        // The profile check may open PerfectInfoActivity at any time; the rules page is looked for among the starts.
        waitFor(() -> {
            // Each poll drains one started intent and discards any that is not the web page, so
            // polling continues until that intent shows up.
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && MBaseWebFlyActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        // The target page arrives as a serialized MBaseWeb under the "bean" extra.
        MBaseWeb web = (MBaseWeb) next[0].getSerializableExtra("bean");
        assertEquals("https://example.org/star/rules.html", web.url);
    }

    @Test
    public void signInOnceADayFromTasks() {
        QuesAllActivity a = signIn();
        RecyclerView rv = a.findViewById(R.id.rc_star);
        TextView today = a.findViewById(R.id.tv_today);
        waitFor(() -> "今日已积星5".equals(today.getText().toString()));
        // The balance is read straight from the backend, independent of what the screen shows.
        JsonObject all = call("{service:'smarthos.star.all'}");
        assertEquals(5, all.getAsJsonObject("obj").get("availableStar").getAsInt());
        // A second tap on the sign-in row on the same day is refused with a toast and awards no
        // further stars.
        tapRow(rv, 1);
        waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 资料未完善时心声首页打开完善资料页：没选省市区 → 提示；在选择器里选好、填了详情 → 存下，得 10 星
    @Test
    public void profileNeedsArea() {
        PerfectInfoActivity a = perfectInfo();
        // Saving before any area is chosen is refused, and the page stays open for the retry
        // below.
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        pickArea(a);
        assertEquals("浙江省-杭州市-上城区", ((TextView) a.findViewById(R.id.tv_province)).getText().toString());
        ((EditText) a.findViewById(R.id.tv_de)).setText("解放路1号");
        tap(a.findViewById(R.id.tv_confirm));
        waitFor(a::isFinishing);
        JsonObject profile = server.store().find("starProfiles", "userId", userId);
        // The stored areaCode is the district code that was picked, not the city or province code.
        assertEquals("330102", profile.get("areaCode").getAsString());
        // Only the profile award counts here, because this test does not sign in.
        assertEquals(10, call("{service:'smarthos.star.all'}").getAsJsonObject("obj").get("availableStar").getAsInt());
    }

    // 选过上城区后改选甘肃省嘉峪关市的“市辖区”（没有区县编码）：不能存，更不能把上城区的编码存下
    @Test
    public void profileRepickedToCityDistrictIsNotSavedWithOldCode() {
        PerfectInfoActivity a = perfectInfo();
        pickArea(a);
        pickArea(a, "620000", "620200", "620201");
        assertEquals("甘肃省-嘉峪关市-市辖区", ((TextView) a.findViewById(R.id.tv_province)).getText().toString());
        ((EditText) a.findViewById(R.id.tv_de)).setText("雄关路1号");
        tap(a.findViewById(R.id.tv_confirm));
        // The refusal reuses the same message as having no area at all.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        JsonObject profile = server.store().find("starProfiles", "userId", userId);
        // Either outcome passes: no profile row at all, or a row without areaCode.
        assertTrue(profile == null || !profile.has("areaCode"));
    }

    @Test
    public void exchangeNeedsTimeAndPerson() {
        // 签到、完善资料得 15 星，够兑换热门的血压测量（10 星）：积星页点它，详情页点兑换
        signIn();
        saveProfile();
        ExchangeSubmitActivity a = exchangeForm();
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) a.findViewById(R.id.rb_other)).setChecked(true);
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择预约人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void communityHomeShowsNoticeAndPages() {
        StarMainActivity2 a = (StarMainActivity2) route("StarMainActivity2");
        // 公告字放在 tv_tips 里（绑定时 tvTip 取的是它）
        TextView tip = a.findViewById(R.id.tv_tips);
        // The notice arrives asynchronously, so the test polls for the text.
        waitFor(() -> "心声社区上线啦，每日签到得积星".equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_tip).getVisibility());
        // 页签下的页面占满余下的高度
        assertEquals(((View) a.vp.getParent()).getHeight(), a.vp.getBottom());
        // No tab has been tapped yet, and currentTab still reads -1.
        assertEquals(-1, a.currentTab);
        assertFalse(a.isFinishing());
    }

    // 搜索兑换服务：空的 → 提示；有关键字 → 只列出名字里有它的
    @Test
    public void exchangeSearchNeedsKeyword() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        tap(home.findViewById(R.id.rl_star));
        // Intents started so far are cleared so openStarted below sees the exchange list page.
        shadowOf(home).clearNextStartedActivities();
        tap(communityPage(home, 1).findViewById(R.id.tv_more));
        tap(openStarted(StarExchangeActivity.class).findViewById(R.id.et_search));
        SearchExchangeServiceActivity a = openStarted(SearchExchangeServiceActivity.class);
        EditText et = a.findViewById(R.id.et_search);
        RecyclerView rv = a.findViewById(R.id.rc_data);
        // Sending the search action with empty text only toasts.
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        et.setText("血压");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Only the single service whose name contains the keyword remains listed.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tapRow(rv, 0);
        // Tapping the only result starts the exchange detail page.
        assertEquals(StarExchangeDeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // 兑换记录列出订单，“取消预约”确认后订单取消，星退回
    @Test
    public void exchangeOrderCancelsAfterConfirm() {
        // 签到、完善资料得 15 星；预约信息页选 09:00-10:00 给本人预约，提交后进兑换记录
        signIn();
        saveProfile();
        ExchangeSubmitActivity form = exchangeForm();
        // Row 1 of the slot list is the 09:00-10:00 slot checked below.
        tapRow((RecyclerView) form.findViewById(R.id.rc_time), 1);
        tap(form.findViewById(R.id.tv_confirm));
        ExchangeOrderActivity a = openStarted(ExchangeOrderActivity.class);
        // The status wait below reads this same JsonObject, so it passes only if the store updates
        // the stored order object itself.
        JsonObject order = server.store().table("starExchanges").get(0);
        assertEquals("09:00-10:00", order.get("slotName").getAsString());
        // The balance of 15 minus the 10-star item leaves 5.
        assertEquals(5, call("{service:'smarthos.star.all'}").getAsJsonObject("obj").get("availableStar").getAsInt());
        RecyclerView rv = a.findViewById(R.id.rc_data);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tap(row(rv, 0).findViewById(R.id.tv_action));
        confirm();
        // The test waits for the stored status to become 3 after the dialog is confirmed.
        waitFor(() -> "3".equals(order.get("status").getAsString()));
        // The 10 stars are refunded, bringing the balance back to 15.
        assertEquals(15, call("{service:'smarthos.star.all'}").getAsJsonObject("obj").get("availableStar").getAsInt());
    }

    // 积星明细一次往前翻一周，翻过最早得星的日子后提示没有更多
    @Test
    public void starHistoryStopsPastFirstStarDay() throws Exception {
        signIn();
        // 积星页 → 积星排行 → 标题栏的明细
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        tap(home.findViewById(R.id.rl_star));
        shadowOf(home).clearNextStartedActivities();
        tap(communityPage(home, 1).findViewById(R.id.rl_star_report));
        tap(openStarted(StarRankingActivity.class).findViewById(modulebase.R.id.bar_right_tv));
        StarDetailsActivity a = openStarted(StarDetailsActivity.class);
        // The first load holds 8 entries. One backward scroll adds the earlier week, giving 15 and
        // setting noMoreData. The next scroll only toasts, and page stays at 2.
        waitFor(() -> a.dataList.size() == 8);
        RecyclerView hh = a.findViewById(R.id.rc_hh);
        scrollBackToStart(hh);
        waitFor(() -> a.dataList.size() == 15);
        assertTrue(a.noMoreData);
        scrollBackToStart(hh);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.page);
    }

    /** 横向列表拖到最前面停下（滚动状态 拖动 → 静止） */
    private void scrollBackToStart(RecyclerView rv) throws Exception {
        // The first row is fetched before the scroll state is changed on the list.
        row(rv, 0);
        // setScrollState is private, so it is reached by reflection. Setting DRAGGING and then
        // calling stopScroll, which returns the list to idle, fires both scroll-state changes.
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        rv.stopScroll();
    }

    // 积星页的总排名；积星排行有今日积星和排名说明；年排名只算今年的星（李华的 20 星是 2020 年的）
    @Test
    public void starRanksTotalAndThisYear() {
        signIn();
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        tap(home.findViewById(R.id.rl_star));
        View page = communityPage(home, 1);
        TextView rank = page.findViewById(R.id.tv_rank);
        // The total rank shows 2 once the sign-in stars are counted.
        waitFor(() -> "2".equals(rank.getText().toString()));
        shadowOf(home).clearNextStartedActivities();
        tap(page.findViewById(R.id.rl_star_report));
        StarRankingActivity a = openStarted(StarRankingActivity.class);
        TextView mine = a.findViewById(R.id.tv_mine_ranking);
        waitFor(() -> "2".equals(mine.getText().toString()));
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_today)).getText().toString());
        // The description is passed as the failure message, so a failure shows the text that was
        // displayed.
        assertTrue(a.tvDes.getText().toString(), a.tvDes.getText().toString().startsWith("超过了"));
        tap(a.findViewById(R.id.rl_year_ranking));
        // Switching to the year ranking rewrites tv_mine_ranking without a wait, so the change
        // must be synchronous.
        assertEquals("1", mine.getText().toString());
    }

    // 心声首页“心声”页签 → 发布心声：没写 → 提示；标题里写了字 → 发布，存下并关闭
    @Test
    public void postIsTypedAndPublished() {
        com.galratec.mstarcity.ui.activity.pat.PatPublishActivity a = openPublish();
        tap(a.findViewById(R.id.tv_confirm));
        // Publishing with no text at all is refused.
        assertEquals("请添加心声内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) row(a.findViewById(R.id.rc_data), 0).findViewById(R.id.edit_et)).setText("控糖一年的心得");
        tap(a.findViewById(R.id.tv_confirm));
        waitFor(a::isFinishing);
        // The text typed in row 0 is saved as the post's title.
        assertEquals("控糖一年的心得", server.store().table("starPublishes").get(0).get("title").getAsString());
    }

    // 发布心声：加两段文字，长按把第二段拖到第一段上面，再删掉拖上来的这段 → 留下的是第一段
    @Test
    public void draggedParagraphIsTheOneDeleted() {
        com.galratec.mstarcity.ui.activity.pat.PatPublishActivity a = openPublish();
        RecyclerView rv = a.findViewById(R.id.rc_data);
        // Tapping tv_des appends a new text row after that row, so rows 1 and 2 below are the two
        // added paragraphs.
        tap(row(rv, 0).findViewById(R.id.tv_des));
        ((EditText) row(rv, 1).findViewById(R.id.edit_et)).setText("第一段");
        tap(row(rv, 1).findViewById(R.id.tv_des));
        ((EditText) row(rv, 2).findViewById(R.id.edit_et)).setText("第二段");
        // 在第二段行的左下角（空白处）按住 1 秒，往上拖过第一段后松手
        View second = row(rv, 2);
        int[] at = new int[2];
        second.getLocationInWindow(at);
        // The point lies 5 px inside the lower-left corner of row 2, in window coordinates. up is
        // the row gap plus 20; for example, rows 100 px apart give up = 120, so the finger ends 20
        // px beyond where row 1 was.
        float x = at[0] + 5, y = at[1] + second.getHeight() - 5, up = second.getTop() - row(rv, 1).getTop() + 20;
        View root = rv.getRootView();
        long t = SystemClock.uptimeMillis();
        // The DOWN is held for 1000 ms of main-looper time, which turns the press into a
        // long-press drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Ten MOVE events, 16 ms apart, each raise the finger by another tenth of up, so the tenth
        // MOVE reaches y - up.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 16, MotionEvent.ACTION_MOVE, x, y - up * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // UP is sent at the final point, then the looper is idled so the drop animation can
        // settle.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y - up, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the drop, row 1 holds the dragged second paragraph.
        assertEquals("第二段", ((EditText) row(rv, 1).findViewById(R.id.edit_et)).getText().toString());
        // 手机每帧都画屏，拖动松手后的回位在画时收尾
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(row(rv, 1).findViewById(R.id.tv_action));
        // This dialog is a platform android.app.AlertDialog, unlike the androidx one that confirm
        // expects.
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Two rows remain: row 0 and the first paragraph.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("第一段", ((EditText) row(rv, 1).findViewById(R.id.edit_et)).getText().toString());
    }

    /** 心声首页“心声”页签右上角 → 发布心声页 */
    private com.galratec.mstarcity.ui.activity.pat.PatPublishActivity openPublish() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        // The voice tab is selected first, because the title bar's right action on that tab is
        // what opens the publish page.
        tap(home.findViewById(R.id.rl_pat_publish));
        shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(modulebase.R.id.bar_right_tv));
        return openStarted(com.galratec.mstarcity.ui.activity.pat.PatPublishActivity.class);
    }

    /** 心声首页科普页点第一篇文章，等它的评论、收藏数载入 */
    private ScienceDeActivity openArticle(StarMainActivity2 home) {
        RecyclerView rv = communityPage(home, 0).findViewById(R.id.rc_data);
        // The test waits for the one article in the science list.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        shadowOf(home).clearNextStartedActivities();
        tapRow(rv, 0);
        ScienceDeActivity a = openStarted(ScienceDeActivity.class);
        TextView count = a.findViewById(R.id.tv_judge);
        // A comment count of 0 shows the detail counts have loaded before tests act on the page.
        waitFor(() -> "0".equals(count.getText().toString()));
        return a;
    }

    // 文章详情点收藏；我的收藏列出收藏的文章，清空确认后服务端也清掉
    @Test
    public void collectedArticlesListAndClear() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        TextView collects = openArticle(home).findViewById(R.id.tv_collect);
        tap(collects);
        // The collect count moves to 1 once the backend accepts the collect.
        waitFor(() -> "1".equals(collects.getText().toString()));
        tap(home.findViewById(R.id.rl_mine));
        shadowOf(home).clearNextStartedActivities();
        // Page 6 is the mine page, whose rl_collect opens the collection list.
        tap(communityPage(home, 6).findViewById(R.id.rl_collect));
        MineCollectActivity a = openStarted(MineCollectActivity.class);
        waitFor(() -> a.articles.size() == 1);
        tap(a.findViewById(R.id.tv_clear));
        confirm();
        waitFor(() -> a.articles.isEmpty());
        // After the clear, both the screen list and the starCollects table are empty.
        assertTrue(server.store().table("starCollects").isEmpty());
    }

    // 互动积分 → 任务 → 每日答题：选答案确定 → 对错和解析，下一题；返回确认退出 → 放弃答题
    @Test
    public void quizAnswersNextAndAbandonsOnExit() {
        StarMainActivity home = pointsHome();
        tap(home.findViewById(R.id.rl_question));
        QuesAllActivity tasks = openStarted(QuesAllActivity.class);
        tap(tasks.findViewById(R.id.rl_question_today));
        QuestionActivity a = openStarted(QuestionActivity.class);
        // The first question's two answer options must be loaded before one is tapped.
        waitFor(() -> a.answers.size() == 2);
        tapRow((RecyclerView) a.findViewById(R.id.rc_answer), 0);
        tap(a.findViewById(R.id.tv_confirm));
        // Once confirmMode turns false the result and explanation are showing. The next confirm
        // tap moves on to question 2 and turns confirmMode back on.
        waitFor(() -> !a.confirmMode);
        assertEquals("回答正确", ((TextView) a.findViewById(R.id.tv_answer)).getText().toString());
        // A correct answer awards 2 stars, and nothing else is credited because this test does not
        // sign in.
        assertEquals(2, call("{service:'smarthos.star.all'}").getAsJsonObject("obj").get("availableStar").getAsInt());
        tap(a.findViewById(R.id.tv_confirm));
        waitFor(() -> a.confirmMode);
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
        a.onBackPressed();
        // onBackPressed opens a dialog, and btn_left_tv is the button that confirms leaving.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_tv));
        // The abandon is recorded as exactly one row in starAbandons.
        waitFor(() -> server.store().table("starAbandons").size() == 1);
        assertTrue(a.isFinishing());
    }

    // 每日答题的单选题没选答案就点确定：不提交，仍停在这道题等选择
    @Test
    public void quizConfirmWithoutAnswerSendsNothing() {
        StarMainActivity home = pointsHome();
        tap(home.findViewById(R.id.rl_question));
        tap(openStarted(QuesAllActivity.class).findViewById(R.id.rl_question_today));
        QuestionActivity a = openStarted(QuestionActivity.class);
        waitFor(() -> a.answers.size() == 2);
        tap(a.findViewById(R.id.tv_confirm));
        // The test waits for outstanding replies before checking, so any request sent by the tap
        // would already have reached the store.
        awaitReplies();
        assertTrue(a.confirmMode);
        assertTrue(server.store().table("starAnswers").isEmpty());
    }

    // 心声首页“答题”页签 → 每日答题 → 答题页，题目载入
    @Test
    public void dailyQuizOpensFromQuestionTab() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        tap(home.findViewById(R.id.rl_question));
        View page = communityPage(home, 2);
        assertEquals("每日答题", ((TextView) page.findViewById(R.id.tv_question)).getText().toString());
        tap(page.findViewById(R.id.rl_question_today));
        QuestionActivity a = openStarted(QuestionActivity.class);
        waitFor(() -> a.answers.size() == 2);
    }

    // 标签编辑：点我的标签里固定的“心血管”，后台不让删 → 提示，两组标签按后台的重新列出（它仍在我的标签里）
    @Test
    public void fixedLabelRefusedStaysInMyLabels() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        shadowOf(home).clearNextStartedActivities();
        tap(communityPage(home, 0).findViewById(R.id.tv_more));
        EditTitleActivity a = openStarted(EditTitleActivity.class);
        waitFor(() -> a.myLabels.size() == 3);
        tapRow((RecyclerView) a.findViewById(R.id.rc_my), 0);
        waitFor(() -> "固定标签不能删除".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the lists are reloaded from the backend. The first of the three labels
        // is still s1, and the other list comes back empty.
        waitFor(() -> a.myLabels.size() == 3 && "s1".equals(a.myLabels.get(0).subjectId));
        assertEquals(0, a.allLabels.size());
    }

    // 心声首页点“资讯”页签：标签栏列出我的标签
    @Test
    public void hosInfoTabListsMyLabels() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        tap(home.findViewById(R.id.rl_hos_info));
        RecyclerView labels = communityPage(home, 3).findViewById(R.id.rc_label);
        // The label bar shows the same three labels that make up my labels.
        waitFor(() -> labels.getAdapter().getItemCount() == 3);
    }

    // 心声首页科普页：空搜索 → 提示；点文章进详情，空评论 → 提示，写了评论 → 存下并列出
    @Test
    public void articleSearchAndCommentFromSciencePage() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        View page = communityPage(home, 0);
        ((EditText) page.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ScienceDeActivity a = openArticle(home);
        TextView count = a.findViewById(R.id.tv_judge);
        EditText et = a.findViewById(R.id.et_judge);
        // The Enter key on the comment box submits, and empty text is refused.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        et.setText("讲得清楚");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both the count and the comment list must update before the stored text is checked.
        waitFor(() -> "1".equals(count.getText().toString()) && a.comments.size() == 1);
        assertEquals("讲得清楚", server.store().table("starComments").get(0).get("commentContent").getAsString());
    }

    // 互动积分 → 意见反馈：没选问题类型、业务场景、没写内容各有提示；填全 → 存下并关闭
    @Test
    public void feedbackNeedsSceneAndTextThenSaves() {
        StarMainActivity home = pointsHome();
        tap(home.findViewById(R.id.rl_advice));
        StarAdviceActivity a = openStarted(StarAdviceActivity.class);
        // Both scene labels must be loaded before the validation taps begin.
        waitFor(() -> a.businessLabels.size() == 2);
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        // Row 1 of the question types is saved as questionType "2", and row 0 of the scenes,
        // tapped below, is saved as "REG".
        tapRow((RecyclerView) a.findViewById(R.id.rc_data1), 1);
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择业务场景", ShadowToast.getTextOfLatestToast());
        tapRow((RecyclerView) a.findViewById(R.id.rc_data2), 0);
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请输入问题或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_advice)).setText("医生很耐心");
        tap(a.findViewById(R.id.tv_confirm));
        waitFor(a::isFinishing);
        JsonObject saved = server.store().table("starAdvices").get(0);
        assertEquals("2", saved.get("questionType").getAsString());
        assertEquals("REG", saved.get("businessType").getAsString());
    }

    // 资料未完善时心声首页打开完善资料页，跳过 → 兴趣页，选一个确定 → 存下
    @Test
    public void interestsSavedAfterSkippingProfile() {
        StarMainActivity2 home = (StarMainActivity2) route("StarMainActivity2");
        // The home page starts the profile page by itself because the profile is unfinished, and
        // bar_right_tv skips it.
        PerfectInfoActivity info = openStarted(PerfectInfoActivity.class);
        tap(info.findViewById(modulebase.R.id.bar_right_tv));
        InterestActivity a = openStarted(InterestActivity.class);
        waitFor(() -> a.subjectList.size() == 3);
        tapRow((RecyclerView) a.findViewById(R.id.rc_data), 1);
        tap(a.findViewById(R.id.tv_confirm));
        waitFor(a::isFinishing);
        JsonObject list = call("{service:'smarthos.star.subject.list'}").getAsJsonObject("obj");
        com.google.gson.JsonArray subjects = list.getAsJsonArray("subjectList");
        // Index 0 stays unselected, while index 1, the tapped row, is selected.
        assertFalse(subjects.get(0).getAsJsonObject().get("selectedFlag").getAsBoolean());
        assertTrue(subjects.get(1).getAsJsonObject().get("selectedFlag").getAsBoolean());
    }
}
