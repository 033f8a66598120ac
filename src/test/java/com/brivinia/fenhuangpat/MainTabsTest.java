/*
 * Walks the doctor tab and the account tab of the main screen against the fake backend. Tabs are
 * picked by their index among the indicator's children, so both tests depend on tab order: 1 is
 * the doctor tab and 4 the account tab. The doctor test follows a doctor from the home list and
 * then checks the followed-doctor list. The account test first attaches a home config to the user
 * record, then opens the tab and checks the name, the age and an entry that the config turns on.
 */
package com.brivinia.fenhuangpat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brirolin.ConsultTestBase;
import dranodor.ui.activity.card.MDocCardActivity;
import testsupport.BackendTest;

/**
 * 我的医生、我的：从主界面的页签进入，对着后台替身走
 */
public class MainTabsTest extends BackendTest {

    /**
     * Builds a new MainActivity on each call and taps the indicator child at index tab.
     */
    private static MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(((ViewGroup) main.findViewById(R.id.view_pager_indicator)).getChildAt(tab));
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // 首页名医里点李华进名片（名片载入后）点关注；我的医生两个子页签，关注的医生从后台来，点一行打开医生名片
    @Test
    public void doctorTabListsFollowedDoctors() {
        loginThroughScreen();
        MainActivity main = mainScreen();
        RecyclerView famous = main.findViewById(dranodor.R.id.mdoc_home_recommend_rc);
        // Two recommended doctors come from the fixture, and row 1 is the one followed.
        waitFor(() -> famous.getAdapter().getItemCount() == 2);
        tapRow(famous, 1);
        MDocCardActivity doctor = openStarted(MDocCardActivity.class);
        TextView sign = doctor.findViewById(dranodor.R.id.card_sign_tv);
        // The sign view gets its top compound drawable, index 1 in left, top, right, bottom order,
        // once the card data is in. The test also waits until the loading overlay has cleared.
        waitFor(() -> sign.getCompoundDrawables()[1] != null && !BackendTest.loadingShown(doctor.getWindow().getDecorView()));
        tap(doctor.findViewById(dranodor.R.id.doc_card_focus_tv));
        // Called before switching tabs so that the follow request's reply has come back.
        awaitReplies();
        tap(((ViewGroup) main.findViewById(R.id.view_pager_indicator)).getChildAt(1));
        View page = main.findViewById(dranodor.R.id.vp);
        List<String> tabs = new ArrayList<>();
        // Titles are collected from every TextView under the pager's parent, and only the two
        // sub-tab names are asserted.
        StartChainTest.texts(((View) page.getParent()), tabs);
        assertTrue(tabs.toString(), tabs.contains("关注医生") && tabs.contains("最近消息"));

        RecyclerView rv = page.findViewById(dranodor.R.id.rv);
        // One followed doctor is expected, the one followed above.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tapRow(rv, 0);
        Intent card = StartChainTest.next(main);
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        // arg0 carries the followed doctor's id.
        assertEquals("d2", card.getStringExtra("arg0"));
    }

    // 登录页登录后点「我的」→ 姓名与年龄；用户信息的回复带这个用户的首页配置，开着的建行入口显示出来
    @Test
    public void mineTabShowsNameAndAge() {
        loginThroughScreen();
        JsonObject config = new JsonObject();
        config.addProperty("ccbSwitch", "1");
        // The config is attached to the user record before the tab opens, so that the user-info
        // reply carries it.
        server.store().userByMobile("13800000000").add("config", config);
        MainActivity main = openTab(4);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        View bank = main.findViewById(maccount.R.id.tv_construction_bank1);
        waitFor(() -> bank.getVisibility() == View.VISIBLE);
        assertEquals("示例用户", text(main.getWindow().getDecorView(), maccount.R.id.user_name_tv));
        // The expected age is the current calendar year minus 1990. The label must end with two
        // spaces, that number and the age suffix.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertTrue(text(main.getWindow().getDecorView(), maccount.R.id.user_info_tv).endsWith("  " + age + "岁"));
    }
}
