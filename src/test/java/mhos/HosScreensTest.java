/*
 * Drives the hospital registration screens under Robolectric the way a user reaches them, from the
 * main tabs or the home banner, and checks what each screen shows and which screen it starts next.
 * The private registration helper walks from the home function grid into the hospital picker, and
 * most tests begin there. When one screen starts another, the test reads the started intent from
 * the shadow activity and either builds the next activity from that intent or opens it with
 * openStarted, so each screen's extras flow into the next. The inherited setup logs in before each
 * test; one test clears the user again to see the logged-out path.
 */
package mhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.MDocFunsActivity;
import mhos.R;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderDetailsActivityNew;
import mhos.ui.activity.order.StandByOrderActivity;
import mhos.ui.activity.order.StandByOrderDetailsActivity;
import mhos.ui.activity.pay.HosRegisterPayNewActivity;
import mhos.ui.activity.pay.StandByOrderPayActivity;
import mhos.ui.activity.register_new.HospitalDeptsActivityNew;
import mhos.ui.activity.register_new.HospitalDocsActivityNew;
import mhos.ui.activity.register_new.HospitalOptionActivityNew;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.activity.registered.HospitalDocsActivity;
import modulebase.ui.activity.MainApplication;

/**
 * 挂号的几个界面，按程序打开它们的方式启动（路由参数 arg0...、bean），对着后台替身
 */
public class HosScreensTest extends HosTestBase {

    /** 首页“全部应用”→ 预约挂号：选医院页（arg0 "3"） */
    private HospitaOptionlActivity registration() {
        // Taps the fun8 entry on main tab 0, then the fun2 entry in the function screen it opens;
        // the result must be the hospital picker, or openStarted fails.
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv));
        tap(openStarted(MDocFunsActivity.class).findViewById(dranodor.R.id.mdoc_home_fun2_tv));
        return openStarted(HospitaOptionlActivity.class);
    }

    /** 未登录时全部应用 → 预约挂号，点“我的挂号” → “请登录”，打开登录页 */
    @Test
    public void myOrdersNeedLogin() {
        // Clearing the user after the inherited login makes the picker act as logged out, which is
        // what leads to the toast and the login redirect checked below.
        MainApplication.getInstance().setUser(null);
        HospitaOptionlActivity a = registration();
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The login class is looked up by route name through the application, not imported, and
        // compared by class name with the next started activity.
        assertEquals(MainApplication.getInstance().getActivityClass("MAccountLoginActivity").getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 全部应用“预约挂号”（arg0 "3"）→ 点医院 → 科室；点暂停预约的科室（kspbzt "0"）→ 提示，不进医生页；
     * 点可约的科室 → 该科室的医生页，医生列表的回复先于页面视图到达时也列出医生
     */
    @Test
    public void deptLeadsToDoctors() {
        HospitaOptionlActivity option = registration();
        ListView hospitals = option.findViewById(R.id.lv);
        // The hospital list fills only after its reply, so the test waits for at least one row
        // before tapping row 0.
        waitFor(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() > 0);
        tapRow(hospitals, 0);
        Intent intent = shadowOf(option).getNextStartedActivity();
        assertEquals(HospitalDeptsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the intent from the picker, so the
        // departments screen gets the hospital the way the app passes it.
        HospitalDeptsActivity a = Robolectric.buildActivity(HospitalDeptsActivity.class, intent).setup().get();
        ListView items = a.findViewById(R.id.items_lv);
        // At least two departments are needed so that both a closed and an open one can be tapped.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 1);
        int closed = -1;
        // Keeps the last row whose kspbzt is "0"; if no row matches, closed stays -1 and the
        // assertion below fails.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("0".equals(((mhos.net.res.registered.DeptsMinorRes) items.getAdapter().getItem(i)).kspbzt)) {
                closed = i;
            }
        }
        assertTrue(closed >= 0);
        tapRow(items, closed);
        assertEquals("该科室暂时不能预约", ShadowToast.getTextOfLatestToast());
        // A closed department must show the toast and start nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Picks the other of the first two rows: closed = 0 taps row 1, closed = 3 taps row 0, and
        // that row is expected to be open.
        tapRow(items, closed == 0 ? 1 : 0);
        Intent docs = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalDocsActivity.class.getName(), docs.getComponent().getClassName());
        // The doctors intent carries the tapped department's deptName as arg1.
        assertEquals(((mhos.net.res.registered.DeptsMinorRes) items.getAdapter().getItem(closed == 0 ? 1 : 0)).deptName,
                docs.getStringExtra("arg1"));

        // Only create() runs here, so the activity exists but is not started; the replies are
        // delivered before start and resume to reproduce a reply arriving before the paged view is
        // built.
        ActivityController<HospitalDocsActivity> c = Robolectric.buildActivity(HospitalDocsActivity.class, docs).create();
        // 慢的时候：医生列表的回复在翻页视图建好之前就到了
        awaitReplies();
        HospitalDocsActivity d = c.start().postCreate(null).resume().visible().get();
        // rows gives -1 while no adapter is set, so this waits both for the list to exist and for
        // exactly two data rows.
        waitFor(() -> d.findViewById(R.id.lv) != null && rows(d.findViewById(R.id.lv)) == 2);
    }

    /** 选医院页点没有科室的示例市中医院（01002）→ “该医院暂时没有数据！”，确定后关掉科室页 */
    @Test
    public void hospitalWithoutDeptsCloses() {
        ListView hospitals = registration().findViewById(R.id.lv);
        // Waits for more than one row because the wanted hospital is not assumed to be first.
        waitFor(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() > 1);
        for (int i = 0; i < hospitals.getAdapter().getCount(); i++) {
            // Taps every row whose yyid is "01002"; openStarted below fails if none was tapped.
            if ("01002".equals(((YyghYyxx) hospitals.getAdapter().getItem(i)).yyid)) {
                tapRow(hospitals, i);
            }
        }
        HospitalDeptsActivity a = openStarted(HospitalDeptsActivity.class);
        // The empty-hospital message comes as a dialog after a reply, so the test waits for the
        // latest dialog to be showing before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("该医院暂时没有数据！", String.valueOf(((TextView) d.findViewById(R.id.msg_tv)).getText()));
        tap(d.findViewById(R.id.btn_all_tv));
        // Confirming the dialog must finish the departments screen.
        assertTrue(a.isFinishing());
    }

    /**
     * 首页 banner“预约挂号”（路由 "HospitalOptionActivityNew"，arg0 "3"）→ 医院 → 科室 → 医生页，列出科室的排班（日期 yyyy-MM-dd）；
     * 点有号的排班用当前就诊人下单 → 付款页 10 元；订单页签“挂号订单”列出这张单带就诊人，详情的挂号费按元；旧版“我的挂号”里没有它
     */
    @Test
    public void newFlowBooksForThePatient() {
        tapHomeBanner("预约挂号");
        HospitalOptionActivityNew a = openStarted(HospitalOptionActivityNew.class);
        RecyclerView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getItemCount() > 0);
        tapRow(lv, 0);
        Intent depts = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalDeptsActivityNew.class.getName(), depts.getComponent().getClassName());

        HospitalDeptsActivityNew d = Robolectric.buildActivity(HospitalDeptsActivityNew.class, depts).setup().get();
        ListView items = d.findViewById(R.id.items_lv);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        tapRow(items, 0);
        Intent docs = shadowOf(d).getNextStartedActivity();
        assertEquals(HospitalDocsActivityNew.class.getName(), docs.getComponent().getClassName());
        // arg0 carries the department id, "101" for the first department of the first hospital in
        // the seeded data.
        assertEquals("101", docs.getStringExtra("arg0"));

        HospitalDocsActivityNew w = Robolectric.buildActivity(HospitalDocsActivityNew.class, docs).setup().get();
        ListView works = w.findViewById(R.id.lv);
        // Exactly three schedule rows are expected, header and footer rows excluded.
        waitFor(() -> rows(works) == 3);
        // The first row's text starts with tomorrow's date in yyyy-MM-dd, the day the seeded
        // schedules sit on.
        assertTrue(text(works.getAdapter().getView(0, null, works), R.id.doc_goods_tv).startsWith(tomorrow()));
        tapRow(works, 0);
        HosRegisterPayNewActivity pay = openStarted(HosRegisterPayNewActivity.class);
        // The fee shows in yuan with one decimal, so a fee of 10 reads ¥10.0.
        assertEquals("¥10.0", text(pay.getWindow().getDecorView(), R.id.pay_amount_tv));

        // newOrderDetails also asserts that the single new-style order names self's commpatName.
        RegisteredOrderDetailsActivityNew details = newOrderDetails();
        String shown = text(details.getWindow().getDecorView(), R.id.details_tv);
        assertTrue(shown, shown.contains("就诊人：" + self.commpatName) && shown.contains("挂号费：10.0"));
        // Tab 4's registration entry opens the old-style order list, which must not contain the
        // new order.
        tap(mainTab(4).findViewById(R.id.my_registration_tv));
        ListView old = list(openStarted(RegisteredOrderActivity.class), R.id.lv);
        // Replies are drained before counting so an unloaded list is not taken as empty; rows is
        // -1 without an adapter and 0 with an empty one, and both pass.
        awaitReplies();
        assertTrue(rows(old) <= 0);
    }

    /** 订单页签“候补挂号订单” → 候补挂号单；待支付的单点开，详情的金额按元；点“支付” → 付款页 10 元，不给医保；按姓名筛选；点开始日期，日期框点“确定”，选中的日期显示出来 */
    @Test
    public void standbyOrdersPayAndFilter() {
        tapOrderRow("候补挂号订单");
        StandByOrderActivity a = openStarted(StandByOrderActivity.class);
        RecyclerView rc = a.findViewById(R.id.rc_order);
        // The seeded user has exactly three standby orders.
        waitFor(() -> rc.getAdapter().getItemCount() == 3);
        // Each row reading 待支付 is opened for its details and then its pay button is tapped; at
        // least one such row must exist or the pay screen after the loop is not found.
        for (int i = 0; i < 3; i++) {
            // shown scrolls first, since an off-screen row has no view holder to read.
            View row = shown(rc, i);
            if ("待支付".equals(text(row, R.id.order_state_tv))) {
                tap(row);
                StandByOrderDetailsActivity details = openStarted(StandByOrderDetailsActivity.class);
                String shown = text(details.getWindow().getDecorView(), R.id.details_tv);
                assertTrue(shown, shown.contains("金额：10.0"));
                tap(row.findViewById(R.id.order_pay_tv));
            }
        }
        StandByOrderPayActivity pay = openStarted(StandByOrderPayActivity.class);
        assertEquals("¥10.0", text(pay.getWindow().getDecorView(), R.id.pay_amount_tv));
        // The standby pay screen hides the pay_yb_rl row.
        assertEquals(android.view.View.GONE, pay.findViewById(R.id.pay_yb_rl).getVisibility());

        ((android.widget.EditText) a.findViewById(R.id.et_name)).setText("李华");
        // With the name field set to 李华, the search narrows the list to one order.
        tap(a.findViewById(R.id.tv_search));
        waitFor(() -> rc.getAdapter().getItemCount() == 1);

        tap(a.findViewById(R.id.tv_start));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The positive button is pressed without picking, so the start field must show the date
        // the dialog opened on, today's.
        assertEquals(com.library.baseui.util.date.DateUtil.getCurrentDate(), text(a.getWindow().getDecorView(), R.id.tv_start));
    }
}
