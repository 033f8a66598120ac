/*
 * Shared helpers for the mroom UI tests, built on BackendTest's tap, waitFor, openStarted and
 * server store. The helpers cover reaching rows inside paged lists, and chaining navigation in
 * order: main tabs to prescriptions, and hub to notice to patient picker, where each step waits
 * for the screen its tap starts. Login state is cleared after every test so tests don't leak
 * sessions.
 */
package mroom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;


import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.view.layout.MyRefreshList;
import mroom.ui.activity.AgreementTipsH5Activity;
import mroom.ui.activity.MRoomHomePatActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.prescription.PrescriptionPatActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import testsupport.BackendTest;

/**
 * 这一部分的测试共用：分页里的列表；从「我的」进“处方检查”、再进处方列表；从“回访全部”进复诊须知、选就诊人；测试后退出登录。
 */
public abstract class RoomTestBase extends BackendTest {

    /**
     * Resets both the user and the token; a test that logged in leaves neither behind for the next
     * one.
     */
    @After
    public void logout() {
        UserSession.setUser(null);
        ApiUrls.setToken(null);
    }

    /** 分页页面第 tab 页里列表的数据 */
    protected static ListAdapter tabList(Activity activity, int tab) {
        return tabListView(activity, tab).getAdapter();
    }

    /** 分页页面第 tab 页里的列表 */
    protected static ListView tabListView(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Each pager page keeps its own refresh list under id lv; tab indexes the adapter's pages,
        // so an index past the page count throws.
        MyRefreshList list = ((TitledPagerAdapter) pager.getAdapter()).pages.get(tab).getContentView().findViewById(R.id.lv);
        return list.getListView();
    }

    /** 分页页面第 tab 页列表里用户看到的第 position 行（滚到它） */
    protected View tabRow(Activity activity, int tab, int position) {
        ListView list = tabListView(activity, tab);
        // Header rows count as list positions: with 1 header and position 2, at is 3.
        int at = list.getHeaderViewsCount() + position;
        list.setSelection(at);
        // setSelection scrolls lazily, so the row exists as a child only after layout; children
        // are indexed from the first visible row, e.g. at 3 with first visible 2 gives child 1.
        waitFor(() -> list.getChildAt(at - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** 主界面「我的」页签点“处方”，跟着程序打开“处方检查” */
    protected Activity openPrescriptionPat() {
        // Tab 4 is the "Mine" tab, whose recipe entry lives in the account module's resources.
        tap(mainTab(4).findViewById(maccount.R.id.my_recipe_tv));
        return openStarted(PrescriptionPatActivity.class);
    }

    /** 进“处方检查”，等本人的卡载入，点“处方”，跟着程序打开处方列表 */
    protected Activity openPrescriptions() {
        Activity pat = openPrescriptionPat();
        TextView card = pat.findViewById(R.id.pat_card_tv);
        // Waiting for the own card number and the loading overlay to clear makes sure the
        // prescriptions tap acts on loaded data.
        waitFor(() -> card.getText().toString().contains("0100012345") && !loadingShown(pat));
        tap(pat.findViewById(R.id.pat_prescription_tv));
        PrescriptionsActivity list = openStarted(PrescriptionsActivity.class);
        waitFor(() -> !loadingShown(list));
        return list;
    }

    /** 主界面首页点“回访全部”，跟着程序打开提示页 */
    protected Activity openHub() {
        tap(mainTab(0).findViewById(R.id.video_consult_rl));
        // The hub class is resolved by its registered name and narrowed to Activity for
        // openStarted.
        return openStarted(((MainApplication) RuntimeEnvironment.getApplication()).getActivityClass("ReturnVisitAllActivity").asSubclass(Activity.class));
    }

    /** “回访全部”提示页点“复诊须知”，跟着程序打开须知页 */
    protected AgreementTipsH5Activity openNotice() {
        // Each call opens a new hub first, so openNotice and openOrders never reuse an earlier hub
        // instance.
        tap(openHub().findViewById(R.id.rl_1));
        return openStarted(AgreementTipsH5Activity.class);
    }

    /** “回访全部”提示页点“我的订单”，跟着程序打开我的网络门诊 */
    protected Activity openOrders() {
        tap(openHub().findViewById(R.id.rl_2));
        return openStarted(MRoomOrderActivity.class);
    }

    /** 复诊须知点“同意”，跟着程序打开选就诊人页，等本人（登录回复带来的）显示出来 */
    protected MRoomHomePatActivity openPatientScreen() {
        tap(openNotice().findViewById(R.id.tv_yes));
        MRoomHomePatActivity pat = openStarted(MRoomHomePatActivity.class);
        TextView name = pat.findViewById(R.id.pat_name_tv);
        // The own name comes from the login reply; the overlay is waited out separately, since the
        // name can show while loading continues.
        waitFor(() -> name.getText().toString().contains("示例用户"));
        waitFor(() -> !loadingShown(pat));
        return pat;
    }

    /** 选就诊人页选医保、在院与人员类别的第一项，点“下一步” */
    protected void goOnWithMedicalCard(MRoomHomePatActivity pat) {
        tap(pat.findViewById(R.id.rb_medical));
        pick(pat, R.id.rv_is_in_hos, 0);
        pick(pat, R.id.rv_person_type, 0);
        tap(pat.findViewById(R.id.pat_prescription_tv));
    }
}
