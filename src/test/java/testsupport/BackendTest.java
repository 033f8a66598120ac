/*
 * Base for the app's Robolectric tests: each test gets a fresh local backend, and afterwards its
 * screens are destroyed, pending HTTP calls are cancelled and drained, and the default EventBus is
 * dropped. Helpers open screens the way the app does, either from extras, by route name, or by
 * catching the intent the app just started. tap drives views like a finger after laying out frames
 * and waiting out loading layers, and waitFor runs the main looper until a condition holds or ten
 * seconds pass. Login and booking chain these helpers in the order the screens appear.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.library.baseui.view.loading.LoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dranodor.ui.view.MDocBannerRl;
import maccount.ui.activity.account.MAccountLoginActivity;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.activity.registered.HospitalDocsActivity;
import mhos.ui.activity.HospitaOptionlActivity;
import dranodor.ui.activity.MDocFunsActivity;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.RetrofitManager;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 for each test, and the app's
 * base URL points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * Replaced in startServer before each test. Its store also supplies seeded data such as the
     * home ads.
     */
    protected BackendServer server;

    /**
     * Every controller built through mainScreen or start is kept here, so stopServer can pause,
     * stop and destroy it.
     */
    protected final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and url() then includes it.
        server = BackendServer.start(0);
        ApiConfig.setBaseUrl(server.url());
        ApiConfig.guidanceUrl = server.url() + "diagnosis/query/";
        // ButterKnife 的点击防抖在点击后投一个任务把点击放开；上个测试崩在点击里时，那个任务随测试丢了，放开它
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    @After
    public void stopServer() throws Exception {
        // Screens close before the server stops, so they unregister from the bus while the old
        // server is still reachable.
        closeScreens();
        server.stop();
        // App 的请求共用一个 OkHttp 客户端（同一主机最多 5 个并发）；停掉的服务端上还没回的请求
        // 要挂到超时，取消掉，免得占着后面测试的连接
        Dispatcher calls = calls();
        calls.cancelAll();
        // 取消的请求在别的线程回调、投进主线程的队列：等它们都投完（其间不跑主线程，页面不会再发请求），
        // 队列在测试之间清空，免得回调落进下一个测试
        for (int i = 0; i < 250 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            // At most 250 waits of 20 ms, about five seconds. After that the teardown goes on even
            // if calls remain.
            Thread.sleep(20);
        }
        // 测试里的页面不会销毁，仍挂在 EventBus 上；换一条新的默认总线，免得它们收到下一个测试的事件
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** 页面在 EventBus 上登记，测试之间要注销 */
    private void closeScreens() {
        for (ActivityController<? extends Activity> c : opened) {
            try {
                // A RuntimeException from one controller is swallowed so that the remaining
                // screens still close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 页面已经关掉
            }
        }
    }

    /**
     * 新用户的方式登录：登录页填种子用户 13800000000 的手机号和密码，勾选协议，点登录，等登录页关闭。
     */
    protected void loginThroughScreen() {
        loginThroughScreen("13800000000");
    }

    /** 同上，种子用户 mobile（密码都是 abc12345） */
    protected void loginThroughScreen(String mobile) {
        // The login screen is opened through the app's route table rather than by class.
        Activity login = route("MAccountLoginActivity");
        ((EditText) login.findViewById(maccount.R.id.login_phone_et)).setText(mobile);
        ((EditText) login.findViewById(maccount.R.id.login_pwd_et)).setText("abc12345");
        ((CheckBox) login.findViewById(maccount.R.id.checkBox)).setChecked(true);
        tap(login.findViewById(maccount.R.id.login_tv));
        // waitFor fails after ten seconds if the login screen never finishes.
        waitFor(login::isFinishing);
    }

    /** 没登录时主界面首页点「选择就诊人」，程序打开登录页 */
    protected MAccountLoginActivity loginScreen() {
        // Tapping the choose-patient row while logged out must start the login screen, and
        // openStarted waits for that intent.
        tap(mainTab(0).findViewById(dranodor.R.id.rl_choose_pat));
        return openStarted(MAccountLoginActivity.class);
    }

    /** App 的请求共用的 OkHttp 客户端的调度器（正在跑和排队的请求） */
    private static Dispatcher calls() {
        // The dispatcher of the OkHttpClient behind the app's Retrofit for the current base URL,
        // so its counts cover the app's calls made through it.
        return ((OkHttpClient) RetrofitManager.getRetrofit(ApiConfig.baseUrl).callFactory()).dispatcher();
    }

    /** 等 App 经 RetrofitManager 发出的请求都回来、回复在主线程处理完（页面视图还没建好时用） */
    protected void awaitReplies() {
        Dispatcher calls = calls();
        // Once no call is running or queued, idling the main looper runs the reply callbacks
        // posted there.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 程序的主界面（MainActivity），如同启动后到了主页 */
    protected MainActivity mainScreen() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // Recorded so the screen is destroyed after the test.
        opened.add(c);
        return c.setup().get();
    }

    /** 主界面点第 tab 个页签（0 首页、1 我的医生、2 健康集市、3 订单、4 我的），返回该页签的视图 */
    protected View mainTab(int tab) {
        // Every call builds a new MainActivity, so views from an earlier call belong to a
        // different screen.
        MainActivity main = mainScreen();
        ViewPager tabs = main.findViewById(com.brivinia.fenhuangpat.R.id.view_pager);
        tap(((ViewGroup) main.findViewById(com.brivinia.fenhuangpat.R.id.view_pager_indicator)).getChildAt(tab));
        // Drops any intents started before the tab was shown, so a later openStarted cannot match
        // a stale one of the same class.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The view comes from the adapter's page list at the same index as the tapped indicator
        // child.
        return ((ItemPagerAdapter) tabs.getAdapter()).pages.get(tab).getContentView();
    }

    /** 主界面首页 banner 翻到名为 adName 的广告（按首页回复里广告的次序），点用户看到的那张 */
    protected void tapHomeBanner(String adName) {
        JsonArray ads = server.store().seedObject("home").getAsJsonArray("adsettings");
        int n = 0;
        // Walks the seeded ads in reply order to find adName's index. A name that is not among
        // them runs past the end and the JsonArray throws.
        while (!adName.equals(ads.get(n).getAsJsonObject().get("adName").getAsString())) {
            n++;
        }
        // Copied into an effectively final local so the lambdas below can use it.
        int position = n;
        MDocBannerRl banner = mainTab(0).findViewById(dranodor.R.id.banner_rl);
        // 首页的回复都到了，banner 不再重排
        awaitReplies();
        waitFor(() -> banner.getCount() > position);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Without smooth scrolling the pager jumps straight to the page, and the shown page is
        // then the child laid out at the pager's scroll offset.
        pager.setCurrentItem(position, false);
        waitFor(() -> shownPage(pager) != null);
        tap(shownPage(pager));
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts as shown when it has a width and its left edge equals the scroll
            // offset. For example, at scrollX 2160 on a 1080 wide pager, that is the child whose
            // left is 2160.
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    /** 按程序的方式打开页面："arg0".. 和 "bean" */
    protected <T extends Activity> T open(Class<T> cls, Serializable bean, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            // Positional extras are keyed arg0, arg1 and so on, in the order given.
            intent.putExtra("arg" + i, args[i]);
        }
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        return start(cls, intent);
    }

    /** 等程序启动 cls（其间别的页面的启动略过），按同一 intent 打开它，如同上一页点开的 */
    protected <T extends Activity> T openStarted(Class<T> cls) {
        // A one-slot array lets the lambda hand the matching intent back out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll removes one intent from the application's started list, so intents for
            // other classes are consumed and dropped while waiting.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        // Starting from the captured intent keeps the extras the app put on it.
        return start(cls, next[0]);
    }

    /** 按上一页发出的 intent 打开页面（测试结束时关掉） */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** 入口页按程序的路由名打开 */
    protected Activity route(String name) {
        // asSubclass throws ClassCastException when the route maps to a class that is not an
        // Activity.
        Class<?> cls = ((MainApplication) RuntimeEnvironment.getApplication()).getActivityClass(name);
        return open(cls.asSubclass(Activity.class), null);
    }

    /**
     * 按程序的步骤挂号（登录后的当前就诊人和卡）：首页“全部应用”→ 预约挂号 → 医院 01001 → 内科的心血管内科（101）→
     * 医生页的排班页签点有号的一班 → 科室排班页点排班 schid → 号源弹窗选第一个号 → 确认页等就诊卡显示后确认；
     * 回确认页打开支付页的 Intent
     */
    protected Intent book(String schid) {
        // Each openStarted below waits for the intent that the previous tap made the app start.
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv));
        tap(openStarted(MDocFunsActivity.class).findViewById(dranodor.R.id.mdoc_home_fun2_tv));
        ListView hospitals = openStarted(HospitaOptionlActivity.class).findViewById(mhos.R.id.lv);
        // Lists fill from backend replies, so each step waits for a non-empty adapter before
        // tapping a row.
        waitFor(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() > 0);
        tapRow(hospitals, 0);
        ListView depts = openStarted(HospitalDeptsActivity.class).findViewById(mhos.R.id.items_lv);
        waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() > 0);
        tapRow(depts, 0);
        HospitalDocsActivity docs = openStarted(HospitalDocsActivity.class);
        // The right header control switches the doctors screen to its second page, whose list
        // holds the schedules.
        tap(docs.findViewById(mhos.R.id.hos_docs_rihght_tv));
        ListView schemes = ((ItemPagerAdapter) ((ViewPager) docs.findViewById(mhos.R.id.view_pager)).getAdapter())
                .pages.get(1).getContentView().findViewById(mhos.R.id.lv);
        waitFor(() -> schemes.getAdapter() != null && schemes.getAdapter().getCount() > 0);
        int open = 0;
        // Takes the first schedule whose schstate is "0". If none has it, the loop runs past the
        // end and getItem fails, so the seeded data must contain one.
        while (!"0".equals(((WsScheme) schemes.getAdapter().getItem(open)).getSchstate())) {
            open++;
        }
        tapRow(schemes, open);
        ListView lv = openStarted(HosRegisterDeptActivity.class).findViewById(mhos.R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Every row whose schid matches is tapped. With no match nothing is tapped, and the popup
        // wait below times out.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (schid.equals(((WsScheme) lv.getAdapter().getItem(i)).schid)) {
                tapRow(lv, i);
            }
        }
        // The number popup is found as the application's latest popup window, and it must be
        // showing before a number is picked.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        pickFirstNumber();
        HosRegisterConfirmActivity c = openStarted(HosRegisterConfirmActivity.class);
        // 就诊卡随就诊记录的回复才到，先等它显示出来
        TextView card = c.findViewById(mhos.R.id.pat_card_id_tv);
        waitFor(() -> "0100012345".equals(String.valueOf(card.getText())));
        tap(c.findViewById(mhos.R.id.registration_confirm_tv));
        // peek leaves the intent in place, so the getNextStartedActivity call below takes the same
        // one.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(HosPayRegistrationActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    /** 号源弹窗里点第一个号 */
    protected static void pickFirstNumber() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The number list is looked up inside the popup's own content view, not the activity.
        ListView numbers = popup.getContentView().findViewById(mhos.R.id.number_lv);
        tapRow(numbers, 0);
    }

    /**
     * 像手指一样点控件：页面按手机屏（1080x2220，xxhdpi，见 robolectric.properties）排好，控件像用户那样滚进视野，
     * 在它中心向它的窗口（页面、对话框或弹窗）送按下和抬起。控件没显示、没有大小或滚不进屏幕时失败；
     * 盖在它上面的视图（如加载层）会先收到触摸，点不到它
     */
    public static void tap(View v) {
        // One frame first lets pending layout finish, so size, visibility and position are current
        // for the checks.
        settle(v.getRootView(), 1);
        awaitLoaded(v);
        assertTrue("not shown: " + name(v), v.isShown());
        assertTrue("no size: " + name(v), v.getWidth() > 0 && v.getHeight() > 0);
        // immediate is true, so enclosing scrollers jump without animation, and the following
        // settle runs their computeScroll until they stop.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        settle(v.getRootView(), 1);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates. For example, a 200x100 view at 40,300 is pressed at
        // 140,350.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // The root spans the window the view is in, so this rejects points outside that window.
        assertTrue("off the screen: " + name(v) + " at " + x + "," + y,
                x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up 50 ms apart at the same point, so the press stays inside the view and counts
        // as a click.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Events from obtain are pooled, so they go back after dispatch.
        down.recycle();
        up.recycle();
        // 列表行的点击在按下态（64ms）显示过后才执行；翻页等滑动随帧走完（至少 320ms）
        settle(root, 20);
    }

    /**
     * 时间按帧（16ms）走，如同手机每帧画屏：排版随帧做完，各视图的滚动（翻页、滚到某处）每帧算一次。
     * 走过 minFrames 帧后一帧没动（或过了 1 秒）就停
     */
    private static void settle(View root, int minFrames) {
        boolean moved = true;
        // moved starts true, so at least one frame always runs. Frames continue while any scroll
        // changed in the last frame or fewer than minFrames ran, up to 60 frames.
        for (int frame = 0; (moved || frame < minFrames) && frame < 60; frame++) {
            // idleFor advances the looper clock by 16 ms and runs the posted and delayed tasks
            // that fall due in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            moved = false;
            ArrayDeque<View> views = new ArrayDeque<>();
            views.add(root);
            while (!views.isEmpty()) {
                View each = views.poll();
                int sx = each.getScrollX();
                int sy = each.getScrollY();
                // computeScroll moves a view one step of its own scroll. A change of offset on any
                // view in the tree, found breadth first, marks the frame as moved.
                each.computeScroll();
                moved |= sx != each.getScrollX() || sy != each.getScrollY();
                for (int i = 0; each instanceof ViewGroup && i < ((ViewGroup) each).getChildCount(); i++) {
                    views.add(((ViewGroup) each).getChildAt(i));
                }
            }
        }
        // A final idle runs whatever the last frame posted without delay.
        idle();
    }

    /** 列表（ListView、GridView）滚到第 position 行，像手指一样点它 */
    public static void tapRow(AdapterView<?> list, int position) {
        // setSelection brings the row into view, and the settle lets the list lay out its
        // children.
        list.setSelection(position);
        settle(list.getRootView(), 1);
        // A ListView's children are only its laid-out rows, so the child index is position minus
        // the first visible position. For example, position 12 with row 10 first is child 2.
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** 点 row 弹出列表，选第 position 项；选项来自回复，回复到之前不弹出或弹出的是空表：等弹出的有了选项再点 */
    protected void pick(Activity activity, int row, int position) {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            // Each attempt taps the row again, because a popup opened before the reply may be
            // missing or empty. The wait ends once the latest popup's list has more than position
            // items.
            tap(activity.findViewById(row));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            list[0] = popup == null ? null : popup.getContentView().findViewById(app.res.R.id.lv);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > position;
        });
        tapRow(list[0], position);
    }

    /** RecyclerView 滚到第 position 行，像手指一样点它 */
    public static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    /** RecyclerView 滚到第 position 行，返回这一行（点它里面的控件用） */
    public static View row(RecyclerView list, int position) {
        // The row is laid out during the settle. findViewHolderForAdapterPosition returns null for
        // a row not laid out, and dereferencing it then throws.
        list.scrollToPosition(position);
        settle(list.getRootView(), 1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 用户等盖在控件上、还在加载的加载层撤掉再点：它的回复还在路上时最多等 10 秒（一直不撤的，手指点到的是加载层） */
    private static void awaitLoaded(View v) {
        // Loops for up to ten seconds while a loading layer covers the view's centre, idling the
        // main looper so replies can be handled. After that it returns anyway, and tap sends the
        // touch into the layer.
        long end = System.currentTimeMillis() + 10000;
        while (loadingOver(v.getRootView(), v) && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        settle(v.getRootView(), 1);
    }

    private static boolean loadingOver(View view, View v) {
        if (view instanceof LoadingView) {
            int[] at = new int[2];
            int[] layer = new int[2];
            v.getLocationInWindow(at);
            view.getLocationInWindow(layer);
            // Target centre relative to the layer's top-left corner. For example, centre 540,400
            // over a layer at 0,200 gives 540,200 inside it.
            int x = at[0] + v.getWidth() / 2 - layer[0];
            int y = at[1] + v.getHeight() / 2 - layer[1];
            // The layer blocks only when it is shown, still loading, covers that point, and is not
            // an ancestor of the target, since a view inside the layer can be reached.
            return view.isShown() && ((LoadingView) view).isLoading() && x >= 0 && y >= 0
                    && x < view.getWidth() && y < view.getHeight() && !isDescendant(v, view);
        }
        // Depth-first search of the tree that returns at the first blocking layer.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loadingOver(((ViewGroup) view).getChildAt(i), v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDescendant(View v, View parent) {
        // Walks up the parent chain from v and stops when a parent is not a View, such as the view
        // root.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /** 页面上是否露着加载层（LoadingView 不透明、接住触摸，盖着的控件点不到）；分页里屏幕外的页上的不算 */
    public static boolean loadingShown(Activity activity) {
        return loadingShown(activity.getWindow().getDecorView());
    }

    public static boolean loadingShown(View root) {
        if (root instanceof LoadingView) {
            int[] at = new int[2];
            root.getLocationInWindow(at);
            // Only the left edge is checked against the window width, so a layer on a pager page
            // lying off screen to either side is not counted.
            return root.isShown() && at[0] >= 0 && at[0] < root.getRootView().getWidth();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (loadingShown(((ViewGroup) root).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        // 代码给的序号（如 setId(i)）不是资源 id
        return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? v.toString() : v.getResources().getResourceEntryName(v.getId());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads first).
     */
    protected void waitFor(BooleanSupplier condition) {
        // The ten-second limit is wall-clock. Each round idles the main looper before testing the
        // condition, then sleeps 20 ms so network threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when the condition stayed false for the whole ten seconds.
        throw new AssertionError("timed out");
    }

    /** 支付宝替身这一次答付成功：点 pay，等“支付成功” */
    protected void paySucceeding(View pay) {
        try {
            // Set before the tap so that the pay call it triggers gets this status. The finally
            // block resets it to null even if the tap or the wait fails, so later tests are not
            // affected.
            PayTask.setResultStatusForTest("9000");
            tap(pay);
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setResultStatusForTest(null);
        }
    }
}
