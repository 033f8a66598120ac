/*
 * Shared steps for the consult-detail tests: each helper drives the real screens through
 * BackendTest's tap, waitFor and openStarted, and seeds or reads the fake backend's store. Rows
 * added by the login helpers go into a per-user table named after the logged-in patient's id, so
 * loginThroughScreen must have run first. The navigation helpers return the activity that opens
 * next, so they chain: card then consultForm, or openConsult then confirm and nextStarted.
 * shownState is written only by openConsult, and subclasses read it after that call.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.list.library.adapter.ListRecyclerAdapter;
import com.library.baseui.view.page.ViewPagerNotSlide;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 咨询详情测试共用：登录并给本人一条咨询、从找医生的列表打开医生名片、名片上发起咨询打开表单、从“我的咨询”列表打开咨询的详情、确认框、等下一个页面。
 */
public abstract class ConsultTestBase extends BackendTest {

    /** 从登录页登录，后台给本人一条免费、还没有回复的咨询；返回那一行（咨询在 consultInfo 里） */
    protected JsonObject loginWithConsult(String id, String type, String content) {
        // The table name below reads the logged-in patient's id, so the login has to come before
        // the row is added.
        loginThroughScreen();
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("consultType", type);
        info.addProperty("consultContent", content);
        info.addProperty("replyCount", "0");
        info.addProperty("payFee", 0);
        JsonObject row = new JsonObject();
        row.add("consultInfo", info);
        // The same row object is kept in the store's list and returned. Later edits to it, such as
        // those in loginWithVideoInProgress, are therefore seen through the store's table.
        server.store().table("consults:" + MainApplication.getInstance().getUserPat().id).add(row);
        return row;
    }

    /** 登录并给本人一条医生已接诊、视频安排在 5 分钟后的视频咨询（进行中，状态 3），返回它的 consultInfo */
    protected JsonObject loginWithVideoInProgress(String id) {
        JsonObject row = loginWithConsult(id, "CONSULT_VIDEO", "皮疹一周");
        addDoctor(row);
        JsonObject info = row.getAsJsonObject("consultInfo");
        info.addProperty("consultStatus", "3");
        info.addProperty("consulterName", "示例用户");
        // The XXX part of the pattern writes the zone offset with a colon between hours and
        // minutes.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA);
        // 5 * 60000L is 300000 ms, so consultTime lies five minutes after the clock at seeding.
        // The L makes the product a long.
        info.addProperty("consultTime", f.format(new Date(System.currentTimeMillis() + 5 * 60000L)));
        // betweenConsultTime is set on the row itself, not inside consultInfo, and gives the same
        // five-minute gap as a string.
        row.addProperty("betweenConsultTime", "5");
        return info;
    }

    /** 接诊医生：电话、视频咨询总有（发起咨询时后台写入 userDocVo），结束后的评价页要用他的 id */
    protected static void addDoctor(JsonObject row) {
        JsonObject doc = new JsonObject();
        // This id is what the evaluation page later receives as arg3 in ConsultVideoTest.
        doc.addProperty("id", "doc1");
        doc.addProperty("docName", "张医生");
        row.add("userDocVo", doc);
    }

    /** 首页「找医生」进找医生，第一页列表里点名为 docName 的医生，打开他的名片，等名片取到、加载层撤掉 */
    protected MDocCardActivity card(String docName) {
        // The find-doctor entry sits on main tab 0. mainTab is inherited from BackendTest.
        tap(mainTab(0).findViewById(R.id.mdoc_home_doc_rl));
        ViewPagerNotSlide pager = openStarted(MDocQueryActivity.class).findViewById(R.id.vp);
        // Page 0 of the find-doctor pager holds the doctor list. Its RecyclerView is reached
        // through the adapter's page objects.
        RecyclerView rows = ((ItemPagerAdapter) pager.getAdapter()).pages.get(0).getContentView().findViewById(R.id.rv);
        // The wait needs exactly four rows, so the loop below can index 0 to 3 safely. A fixture
        // with a different doctor count would never meet this condition.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4; i++) {
            // Each row's item is cast to DocRes and compared by docName. Every matching row is
            // tapped, and openStarted below takes the card that was started.
            if (docName.equals(((DocRes) ((ListRecyclerAdapter<?, ?>) rows.getAdapter()).getItem(i)).docName)) {
                tapRow(rows, i);
            }
        }
        MDocCardActivity card = openStarted(MDocCardActivity.class);
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        // The card counts as ready only when its name view shows docName and the loading overlay
        // is gone. Checking the name alone could pass while the overlay is still up.
        waitFor(() -> docName.equals(name.getText().toString()) && !loadingShown(card.getWindow().getDecorView()));
        return card;
    }

    /** 名片上点「咨询」，等咨询方式弹框出来，返回它的视图 */
    protected View consultPopup(MDocCardActivity card) {
        // A popup left over from an earlier call would satisfy the wait below at once, so the
        // latest one is dismissed before the tap.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (before != null) {
            before.dismiss();
        }
        tap(card.findViewById(R.id.card_consult_doc_ll));
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 咨询方式弹框里选 option（图文、音视频、电话的卡片），勾选协议，点确定，打开程序启动的表单 cls */
    protected <T extends Activity> T consultForm(MDocCardActivity card, int option, Class<T> cls) {
        View popup = consultPopup(card);
        // option is a view id looked up inside the popup's content view, so it must belong to that
        // layout.
        tap(popup.findViewById(option));
        ((CheckBox) popup.findViewById(R.id.consult_hos_agreement_cb)).setChecked(true);
        tap(popup.findViewById(R.id.consult_confirm_tv));
        return openStarted(cls);
    }

    /** openConsult 点开的那一行显示的状态 */
    protected String shownState;

    /** 主界面「我的」页签点「我的咨询」（打开找医生的第三页，全部页签），点那一条咨询，跟着程序打开它的详情页 cls */
    protected <T extends Activity> T openConsult(Class<T> cls) {
        tap(mainTab(4).findViewById(maccount.R.id.my_consult_tv));
        ViewPager pager = openStarted(MDocQueryActivity.class).findViewById(R.id.vp);
        // Index 2 is the third page of the query pager.
        RecyclerView list = ((ItemPagerAdapter) pager.getAdapter()).pages.get(2).getContentView().findViewById(R.id.rv);
        // Waits for exactly one row, the consult seeded by the login helper. More seeded consults
        // would never meet this count.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        // The status text is read after the tap, from the bound row at adapter position 0.
        shownState = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.consult_status_tv)).getText().toString();
        return openStarted(cls);
    }

    /** 确认框显示 message，点右边的按钮 */
    protected void confirm(String message) {
        // Only the most recent dialog is checked, so the confirm box must be the last dialog
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        tap(dialog.findViewById(R.id.btn_right_tv));
    }

    /** 这些按钮（别的状态的）都不显示 */
    protected static void assertNotShown(Activity activity, int... ids) {
        for (int id : ids) {
            // The resource entry name is used as the failure message, so a failing check names the
            // button that is visible.
            assertFalse(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
    }

    /** 等到页面打开 cls，跳过它先打开的其他页面 */
    protected Intent nextStarted(Class<?> cls) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The one-slot array lets the lambda hand back the match, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each started intent is consumed as it is read. Intents for other classes are
            // dropped, so later lookups will not see them.
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                // Intents without a component are skipped.
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
