/*
 * Exercises the home tab of MainActivity and the screens reached from it. This covers the doctor
 * lists filled from the home reply, the grid entries and top icons that start other screens, and
 * the banners and login gate. It also covers the heart consult station, the exam-center web page,
 * the registration notice, the knowledge tabs and the closed same-day registration. Most tests
 * build MainActivity, tap a view and read the next started intent through nextScreen or the
 * application shadow, checking the target class and extras. labelled finds an entry by its visible
 * text. open builds a reached screen from its captured intent so the test can follow taps inside
 * it.
 */
package dranodor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.consult.HeartConsultActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.hos.HosMedicalActivity;
import dranodor.ui.activity.pay.HosMedicalPayActivity;
import dranodor.ui.activity.nurse.CheckInQsActivity;
import dranodor.ui.activity.tip.HosTipsActivity2;
import dranodor.ui.bean.PayBean;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.activity.helper.MDocMsgBoxActivity;
import dranodor.ui.activity.nurse.HospitalPayActivity;
import com.lorleren.mfood.ui.activity.FoodMainActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.common.utils.PrefUtil;
import modulebase.net.manager.ApiUrls;
import testsupport.BackendTest;

/**
 * 首页标签：主界面第 0 页 HomeFragment 取 smarthos.user.pat.index，列出名医与推荐医生；
 * 「全部应用」进应用宫格；要登录的按钮在未登录时提示登录。首页进去的心理咨询站、
 * 体检中心网页与挂号须知。
 */
public class HomeTabTest extends BackendTest {

    /**
     * Counts rows and gives 0 while no adapter is set, so it can be polled before the home reply
     * arrives.
     */
    private static int rows(MainActivity a, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // 首页数据到达后名医、好医生两个列表有行，医生的资料来自医生表（服务人数）；「全部应用」打开应用宫格
    @Test
    public void homeShowsDoctorsAndOpensAllApps() {
        loginThroughScreen();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for any rows, then checks exact counts: two famous doctors and one hot doctor.
        waitFor(() -> rows(a, R.id.mdoc_home_recommend_rc) > 0);
        assertEquals(2, rows(a, R.id.mdoc_home_recommend_rc));
        assertEquals(1, rows(a, R.id.mdoc_home_hot_rc));
        RecyclerView hot = a.findViewById(R.id.mdoc_home_hot_rc);
        View row = hot.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张强", ((TextView) row.findViewById(R.id.doc_name_tv)).getText().toString());
        // 150 is the served count stored for this doctor.
        assertEquals("150", ((TextView) row.findViewById(R.id.doc_service_number_tv)).getText().toString());

        tap(a.findViewById(R.id.mdoc_home_fun8_tv));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MDocFunsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 页面上文字为 label 的第一个视图 */
    private static View labelled(View view, String label) {
        // Searches depth-first in child order. A TextView with exactly this text returns itself, a
        // group returns the first match among its descendants, and null means no view carries the
        // label.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // 首页宫格按文字点「窗口交费」进窗口交费；顶栏的搜索、消息由主页面打开找医生搜索和消息中心
    @Test
    public void gridEntryAndTopIconsOpenTheirScreens() {
        loginThroughScreen();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid entry is found by its label, starting from the window's decor view.
        tap(labelled(a.getWindow().getDecorView(), "窗口交费"));
        assertEquals(HospitalPayActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        tap(a.findViewById(R.id.mdoc_home_search_ll));
        assertEquals(MDocSearchActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        tap(a.findViewById(R.id.mdoc_home_msg_rl));
        assertEquals(MDocMsgBoxActivity.class.getName(), nextScreen(a).getComponent().getClassName());
    }

    // 首页 banner：第一张打开公告网页，第二张（站内页面）打开营养餐首页
    @Test
    public void bannersOpenTheirPages() {
        loginThroughScreen();
        // tapHomeBanner picks a banner by title, and the web intent's bean url must end with the
        // notice page path.
        tapHomeBanner("就医须知");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(((MBaseWeb) web.getSerializableExtra("bean")).url.endsWith("/h5/notice.html"));
        tapHomeBanner("营养餐");
        assertEquals(FoodMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // 未登录时要登录的按钮只提示「请登录」
    @Test
    public void loginGatedButtonAsksToLogIn() {
        // No login happens here, so the gated button only toasts.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.mdoc_home_fun2_tv));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns. Each call therefore
     * yields the next screen started since the last check, or null.
     */
    private static Intent nextScreen(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Builds and sets up a screen from a captured intent, so the extras it was started with are
     * present.
     */
    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // 心理咨询开关开着时首页显示入口，进心理咨询服务站，推荐医生行进医生名片
    @Test
    public void heartConsultListsDoctorsToTheirCards() {
        loginThroughScreen();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.ImageView entry = a.findViewById(R.id.iv_heart_consult);
        // 布局里入口没有图，开关的回复到了才放上图
        waitFor(() -> entry.getDrawable() != null && entry.getVisibility() == View.VISIBLE);
        tap(entry);
        Intent next = nextScreen(a);
        assertEquals(HeartConsultActivity.class.getName(), next.getComponent().getClassName());

        HeartConsultActivity heart = open(HeartConsultActivity.class, next);
        RecyclerView docs = heart.findViewById(R.id.mdoc_home_recommend_rc);
        // One recommended doctor is listed, and its card must open with doctor id d3 as arg0.
        waitFor(() -> docs.getAdapter().getItemCount() == 1);
        tapRow(docs, 0);
        next = nextScreen(heart);
        assertEquals(MDocCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d3", next.getStringExtra("arg0"));
    }

    // 体检中心打开医院服务网页；页面里的电话拨号，下单支付进支付页，回主页关闭
    @Test
    public void examCenterWebHandlesPhonePayAndHome() {
        loginThroughScreen();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.mdoc_tj_rl));
        Intent next = nextScreen(a);
        assertEquals(HosMedicalActivity.class.getName(), next.getComponent().getClassName());
        // The web screen must get its address from ApiUrls.getHospitalUrl through the bean.
        assertEquals(ApiUrls.getHospitalUrl(), ((modulebase.ui.bean.MBaseWeb) next.getSerializableExtra("bean")).url);

        HosMedicalActivity web = open(HosMedicalActivity.class, next);
        WebView view = web.findViewById(R.id.web_view);
        // The WebViewClient is taken from the shadow, so URL handling is tested by calling it
        // directly without loading pages.
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // A tel: link is consumed and starts an intent whose data is the same URI.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:057188888888"));
        assertEquals("tel:057188888888", nextScreen(web).getData().toString());

        // The app-scheme orderPay link carries URL-encoded order data in its query. The pay screen
        // must receive a PayBean whose orderId is m1.
        assertTrue(client.shouldOverrideUrlLoading(view,
                "tyapp://medical/orderPay?%7B%22orderId%22%3A%22m1%22%2C%22price%22%3A%22300%22%7D"));
        Intent pay = nextScreen(web);
        assertEquals(HosMedicalPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("m1", ((PayBean) pay.getSerializableExtra("bean")).orderId);

        // The index link is consumed and finishes the web screen.
        assertTrue(client.shouldOverrideUrlLoading(view, "tyapp://medical/index"));
        assertTrue(web.isFinishing());
    }

    // 预约挂号须知开着时进须知页；首次要读完 10 秒才出同意栏；没勾选不让下一步；勾选后进预检问卷
    @Test
    public void registrationNoticeNeedsReadingAndConsent() {
        loginThroughScreen();
        // Clearing the agreed flag makes this a first reading, so the ten-second wait applies. The
        // flag is cleared again at the end.
        PrefUtil.put(PrefUtil.KEY_TIPS_AGREED, "");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.mdoc_home_fun2_tv));
        // peek does not consume the intent, so the test can wait for the reply-driven start and
        // then take it with nextScreen.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = nextScreen(a);
        assertEquals(HosTipsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("arg0"));

        HosTipsActivity2 tips = open(HosTipsActivity2.class, next);
        View agreeBar = tips.findViewById(R.id.rl_bo);
        android.widget.TextView title = tips.findViewById(modulebase.R.id.bar_title_tv);
        waitFor(() -> "就诊须知".equals(title.getText().toString()));
        assertEquals(View.GONE, agreeBar.getVisibility());
        assertFalse(tips.findViewById(R.id.cb_check).isShown());
        // Advancing the main looper by ten seconds runs the delayed task that shows the agree bar.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, agreeBar.getVisibility());

        // While the box is unchecked, the next-step tap only toasts.
        tap(tips.findViewById(R.id.tv_clear));
        assertEquals("请确认已阅读完并且同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) tips.findViewById(R.id.cb_check)).setChecked(true);
        tap(tips.findViewById(R.id.tv_clear));
        next = nextScreen(tips);
        assertEquals(CheckInQsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("arg0"));
        // arg1 joins the notice title and its body with a newline, and arg0 "3" is passed on
        // unchanged.
        assertEquals("预约挂号须知\n请按预约时间到院取号", next.getStringExtra("arg1"));
        PrefUtil.put(PrefUtil.KEY_TIPS_AGREED, "");
    }

    // 先打开板块菜单（拉到全部板块）点「全部」，回来点知识页签「健康科普」，打开的是健康科普板块
    @Test
    public void knowledgeTabOpensItsPlateAfterPlateMenu() {
        loginThroughScreen();
        View home = mainTab(0);
        // Lets the pending replies land before the plate menu is opened.
        awaitReplies();
        tap(home.findViewById(R.id.mdoc_know_more_iv));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tabs_all_tv));
        // Clears any screen the popup choice started, so the next intent read comes from the tab
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Child 0 of the indicator is its tab strip, and child 1 is the second tab, which must
        // open plate k1.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.view_pager_indicator)).getChildAt(0);
        tap(strip.getChildAt(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(dranodor.ui.activity.know.MDocKnowPlateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("k1", next.getStringExtra("arg0"));
    }

    // 当日挂号不开放时只给出后台的提示
    @Test
    public void unavailableTodayRegistrationShowsServerMessage() {
        loginThroughScreen();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a.findViewById(R.id.mdoc_home_fun3_tv));
        waitFor(() -> "当日挂号已停止，请明日再来".equals(ShadowToast.getTextOfLatestToast()));
        // Only the backend's toast appears, and no screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
