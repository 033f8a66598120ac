/*
 * Follows the first-run chain from LaunchActivity through the privacy page and the default launch
 * page to the main tabs. Each activity is built by hand from the intent the previous one started.
 * next and texts are package-level helpers that the other tests in this package also use. The
 * other two tests cover agreeing before the agreement text has arrived, and the logged-out main
 * screen.
 */
package com.brivinia.fenhuangpat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.brivinia.fenhuangpat.ui.activity.Pop222Activity;
import com.brivinia.fenhuangpat.ui.activity.launch.LaunchActivity;
import com.brivinia.fenhuangpat.ui.activity.launch.LaunchDefaultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.BackendTest;

/**
 * 没有登录过 → 同意隐私政策页（两个协议链接来自替身后台）→ 同意 → 主页五个页签
 */
public class StartChainTest extends BackendTest {

    /**
     * An activity may start another through its own context or through the application's. The
     * activity's queue is read first, then the application's, and null means neither started
     * anything.
     */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Walks the tree depth-first: a TextView adds its text, and a ViewGroup recurses over its
     * children in order. Buttons and EditTexts count, since they are TextView subclasses.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void noLoginShowsAgreementsThenAgreeReachesMainTabs() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With no prior login, the launcher goes to the privacy page first.
        Intent toPop = next(launch);
        assertNotNull(toPop);
        assertEquals(Pop222Activity.class.getName(), toPop.getComponent().getClassName());

        final Pop222Activity pop = Robolectric.buildActivity(Pop222Activity.class, toPop).setup().get();
        final TextView privacy = pop.findViewById(R.id.tv_private);
        // The text is Spanned only once the agreement links from the backend have been set.
        waitFor(() -> privacy.getText() instanceof Spanned);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There must be exactly two links, each checked by the text it covers.
        assertEquals(2, links.length);
        assertEquals("《用户隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        tap(pop.findViewById(R.id.tv_agree));
        Intent toDefault = next(pop);
        assertEquals(LaunchDefaultActivity.class.getName(), toDefault.getComponent().getClassName());
        // The privacy page finishes itself after the agree tap.
        assertTrue(pop.isFinishing());

        LaunchDefaultActivity def = Robolectric.buildActivity(LaunchDefaultActivity.class, toDefault).setup().get();
        Intent toMain = next(def);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        List<String> tabTexts = new ArrayList<>();
        texts(main.findViewById(R.id.view_pager_indicator), tabTexts);
        // Each of the five titles may appear anywhere among the indicator's texts; only its
        // presence is checked.
        for (String title : new String[]{"首页", "我的医生", "健康集市", "订单", "我的"}) {
            assertTrue(title + " in " + tabTexts, tabTexts.contains(title));
        }
    }

    @Test
    public void agreeBeforeAgreementsArrivedShowsBusy() {
        // With the server stopped, the agreement links never arrive. Agreeing then shows the busy
        // toast and the page stays open.
        server.stop();
        Pop222Activity pop = Robolectric.buildActivity(Pop222Activity.class).setup().get();
        tap(pop.findViewById(R.id.tv_agree));
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(!pop.isFinishing());
    }

    @Test
    public void loggedOutOrderTabOpensLoginAndMallTabOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup tabs = main.findViewById(R.id.view_pager_indicator);
        tap(tabs.getChildAt(3));
        // The order tab at index 3 needs a login: it starts the login page and the pager stays on
        // page 0.
        Intent login = next(main);
        assertNotNull(login);
        assertTrue(login.getComponent().getClassName().endsWith("MAccountLoginActivity"));
        assertEquals(0, pager.getCurrentItem());
        // The tab at index 2 opens without a login.
        tap(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        // The first back press only shows the toast.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }
}
