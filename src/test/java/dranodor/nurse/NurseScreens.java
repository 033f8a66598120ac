/*
 * Shared helpers for the nursing screen tests, built on BackendTest. Some helpers are primitives:
 * openNext and openIntent launch the activity the app queued, nextStarted returns the queued
 * intent without launching it, and count, text, waitToast and call read screens or reach the
 * server. Others compose these into flows: picking an address, patient and time slot, adding to
 * and submitting the basket, booking directly, and the physical-exam identity check and reports.
 * The flows depend on call order. addToBasket needs a logged-in user, submitBasket takes the
 * catalogue it returns, and demandOrder and personOrder chain them and then rewrite the order
 * status in server.store().
 */
package dranodor.nurse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.nurse2.EditInfosActivity2;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.activity.nurse2.NurseOrderActivityDemind2;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.activity.physical_examination.PhysicalListActivity;
import dranodor.ui.activity.physical_examination.VarifyIdentityActivity;
import testsupport.BackendTest;

/**
 * 这一部分的测试共用：经登录页登录、打开页面开出的下一个页面、直接调后台替身、等提示。
 */
public abstract class NurseScreens extends BackendTest {

    protected void login() {
        loginThroughScreen();
    }

    /** 把页面打开的下一个页面照系统的方式打开 */
    protected Activity openNext() {
        // peekNextStartedActivity does not consume the intent, so polling it is harmless.
        // getNextStartedActivity then removes the intent that is launched.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return openIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** 程序开出的 intent 照系统的方式打开 */
    protected Activity openIntent(Intent next) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
            opened.add(c);
            // setup takes the activity to resumed. The controller joins the opened list shared
            // with BackendTest.
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Intent nextStarted() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Returns the queued intent without launching it, which is how the callers read the
        // payment intent's extras.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected JsonObject call(String json) {
        // Parses the request text, passes it to server.call, and re-parses the reply's string form
        // into a JsonObject.
        return new JsonParser().parse(server.call(new JsonParser().parse(json).getAsJsonObject()).toString())
                .getAsJsonObject();
    }

    protected int count(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Returns -1 when no adapter is set, which keeps it apart from an empty list. Conditions
        // like count > 0 stay false in both cases.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** “我的护理订单”列表里第一个下单日的第一张订单卡片，等列表到了、画好 */
    protected View orderCard(Activity orders) {
        waitFor(() -> count(orders, dranodor.R.id.rc_data) > 0);
        RecyclerView days = orders.findViewById(dranodor.R.id.rc_data);
        // Goes from the days list to the first day's nested rc_sun list, then to its first card.
        return row(row(days, 0).findViewById(dranodor.R.id.rc_sun), 0);
    }

    /** 点页面的地址栏，地址页里选第一个地址交回 */
    protected void pickAddress(Activity a) {
        tap(a.findViewById(dranodor.R.id.rv_address));
        Activity addresses = openNext();
        // The address screen must list exactly one address before it is picked.
        waitFor(() -> count(addresses, dranodor.R.id.rc_address) == 1);
        tap(row(addresses.findViewById(dranodor.R.id.rc_address), 0).findViewById(dranodor.R.id.tv_show));
    }

    /** 主界面点“我的”页签，页面随之取会员信息；返回该页签的视图 */
    protected View mine() {
        // Index 4 of the main tabs is the Mine tab.
        return mainTab(4);
    }

    /** 首页点“上门护理”（rv_nurse），打开服务目录 */
    protected Activity catalogue() {
        tap(mainTab(0).findViewById(dranodor.R.id.rv_nurse));
        return openStarted(ChooseNurseServiceActivity2.class);
    }

    /** “我的”页签点护理订单（rl_nurse），打开订单列表 */
    protected Activity nurseOrders() {
        tap(mine().findViewById(maccount.R.id.rl_nurse));
        return openStarted(NurseOrderActivityDemind2.class);
    }

    /** 种子用户当上驿站管理员后经登录页登录，“我的”页签显出团队一行（rl_team），点它打开团队下单 */
    protected Activity teamMain() {
        server.store().userByMobile("13800000000").addProperty("postStationAdmin", true);
        loginThroughScreen();
        View row = mine().findViewById(maccount.R.id.rl_team);
        // Asserting visibility before the tap makes a missing admin row fail here, not as a later
        // lookup error.
        org.junit.Assert.assertEquals(View.VISIBLE, row.getVisibility());
        tap(row);
        return openStarted(TeamMainActivity2.class);
    }

    /** 服务目录里点第一项服务（上门打针 ns1），打开服务详情 */
    protected Activity serviceDetail(Activity catalogue) {
        return serviceDetail(catalogue, 0);
    }

    /** 服务目录里点第 i 项服务，打开服务详情 */
    protected Activity serviceDetail(Activity catalogue, int i) {
        // The catalogue must list both services before row i is tapped, so i is 0 or 1.
        waitFor(() -> count(catalogue, dranodor.R.id.rc_service) == 2);
        tap(row(catalogue.findViewById(dranodor.R.id.rc_service), i).findViewById(dranodor.R.id.rl_content));
        return openNext();
    }

    /** 详情页点就诊人，选人页点第一位、确定；返回打开的填写页 */
    protected EditInfosActivity2 patientForm(Activity detail) {
        tap(detail.findViewById(dranodor.R.id.rv_person));
        Activity people = openNext();
        waitFor(() -> count(people, dranodor.R.id.rc_person) == 1);
        tap(row(people.findViewById(dranodor.R.id.rc_person), 0).findViewById(dranodor.R.id.content_layout));
        // tv_add_person confirms the chosen patient and starts the edit form.
        tap(people.findViewById(dranodor.R.id.tv_add_person));
        return openStarted(EditInfosActivity2.class);
    }

    /** 选好第一位就诊人，填写页写上描述，耗材到了以后交回 */
    protected void pickPatient(Activity detail) {
        Activity details = patientForm(detail);
        ((EditText) details.findViewById(dranodor.R.id.et_detail)).setText("术后换药");
        waitFor(() -> {
            // The tap sits inside the polled condition, so it is retried until the form finishes.
            tap(details.findViewById(dranodor.R.id.rv_bottom));
            return details.isFinishing();
        });
    }

    /** 详情页点时间，选时间页里选明天的第 slot 个时段交回 */
    protected void pickSlot(Activity detail, int slot) {
        tap(detail.findViewById(dranodor.R.id.rv_time));
        pickTomorrow(openNext(), slot);
    }

    /** 选时间页里点“明天”（明天的时段都可约），选第 slot 个时段、确定 */
    protected void pickTomorrow(Activity time, int slot) {
        // Waits for the three slots, switches to tomorrow with rb2, then ticks slot number "slot"
        // and confirms.
        waitFor(() -> count(time, dranodor.R.id.rc_time) == 3);
        tap(time.findViewById(dranodor.R.id.rb2));
        tap(row(time.findViewById(dranodor.R.id.rc_time), slot).findViewById(dranodor.R.id.cb_nurse_time));
        tap(time.findViewById(dranodor.R.id.tv_confirm));
    }

    /** 服务目录（首页入口）里第一项服务，地址、就诊人、第一个时段在各自页面选好，加入需求单；返回目录页 */
    protected Activity addToBasket() {
        Activity catalogue = catalogue();
        Activity detail = serviceDetail(catalogue);
        pickAddress(detail);
        pickPatient(detail);
        pickSlot(detail, 0);
        // Adding to the basket only counts once the "已加入需求单" toast has appeared.
        tap(detail.findViewById(dranodor.R.id.tv_add));
        waitToast("已加入需求单");
        return catalogue;
    }

    /** 目录页点需求单，单子到了后勾选协议、提交；返回开出的支付页 */
    protected Intent submitBasket(Activity catalogue) {
        tap(catalogue.findViewById(dranodor.R.id.rl_requirement));
        Activity basket = openNext();
        waitFor(() -> count(basket, dranodor.R.id.rc_data) == 1);
        // The agreement must be ticked before tv_next. The payment intent is returned unlaunched.
        tap(basket.findViewById(dranodor.R.id.iv_is_checked));
        tap(basket.findViewById(dranodor.R.id.tv_next));
        return nextStarted();
    }

    /** 旧服务目录（路由 ChooseNurseServiceActivity）点上门打针，旧详情点“下一步”，打开旧预约表单 */
    protected Activity oldBookingForm() {
        Activity catalogue = route("ChooseNurseServiceActivity");
        waitFor(() -> count(catalogue, dranodor.R.id.rc_service) == 2);
        // Uses the first service's nested rc_details list and taps its first entry.
        RecyclerView services = row(catalogue.findViewById(dranodor.R.id.rc_service), 0).findViewById(dranodor.R.id.rc_details);
        tap(row(services, 0).findViewById(dranodor.R.id.rv_item));
        // openNext launches the old detail page. Its tv_next then queues the form, which the
        // second openNext launches.
        tap(openNext().findViewById(dranodor.R.id.tv_next));
        return openNext();
    }

    /**
     * 经登录页登录，从服务目录加入需求单并提交（去支付页前订单已生成）；
     * 替身里订单改成给定状态（护士那边的进展），返回订单号
     */
    protected String demandOrder(String status) {
        loginThroughScreen();
        // The payment intent's arg1 extra holds the order id. That id is used to find the order
        // row and overwrite its status.
        String id = submitBasket(addToBasket()).getStringExtra("arg1");
        server.store().find("nurseOrders", "orderId", id).addProperty("status", status);
        return id;
    }

    /**
     * 服务详情里“立即预约”：地址、就诊人、时段选好，确认信息页（mode 3）等耗材答复（这项服务没有可选耗材，不问），写描述、勾协议，下单；
     * 返回开出的支付页
     */
    protected Intent bookNow(Activity detail) {
        pickAddress(detail);
        pickPatient(detail);
        pickSlot(detail, 0);
        tap(detail.findViewById(dranodor.R.id.tv_next));
        Activity a = openNext();
        // A filled et_number shows the confirm page's data has arrived. The hidden rb_has then
        // shows the consumables reply has been handled.
        waitFor(() -> ((EditText) a.findViewById(dranodor.R.id.et_number)).getText().length() > 0);
        waitFor(() -> !a.findViewById(dranodor.R.id.rb_has).isShown());
        ((EditText) a.findViewById(dranodor.R.id.et_detail)).setText("术后换药");
        ((android.widget.CheckBox) a.findViewById(dranodor.R.id.iv_is_checked)).setChecked(true);
        // The description and agreement are set directly before submitting.
        tap(a.findViewById(dranodor.R.id.rv_bottom));
        return nextStarted();
    }

    /** 经登录页登录，从服务目录立即预约一张单人订单，替身里订单改成给定状态，返回订单号 */
    protected String personOrder(String status) {
        loginThroughScreen();
        String id = bookNow(serviceDetail(catalogue())).getStringExtra("arg1");
        // Single-person orders are kept in a separate table, nursePersonOrders.
        server.store().find("nursePersonOrders", "orderId", id).addProperty("status", status);
        return id;
    }

    /** 订单列表里点第一张订单的服务卡片，打开子订单详情，等服务列表到了 */
    protected Activity subOrder() {
        View card = orderCard(nurseOrders());
        // Taps the first service row inside the first order card, then waits for exactly one
        // service on the detail page.
        tap(row(card.findViewById(dranodor.R.id.rc_data), 0).findViewById(dranodor.R.id.ll_content));
        Activity detail = openNext();
        waitFor(() -> count(detail, dranodor.R.id.rc_data) == 1);
        return detail;
    }

    /** 首页「体检报告」打开身份核对页 */
    protected Activity identityCheck() {
        tap(mainScreen().findViewById(dranodor.R.id.tv_physical_examination));
        return openStarted(VarifyIdentityActivity.class);
    }

    /** 身份核对页填种子用户的手机号、身份证号；新设备要短信验证码，收到后填上提交 */
    protected void passIdentityCheck(Activity a) {
        ((EditText) a.findViewById(dranodor.R.id.et_phone)).setText("13800000000");
        ((EditText) a.findViewById(dranodor.R.id.et_id_number)).setText("110101199001011234");
        tap(a.findViewById(dranodor.R.id.tv_confirm_id));
        // rv_bottom becomes visible once the identity data is accepted. That is when the code step
        // starts.
        waitFor(() -> a.findViewById(dranodor.R.id.rv_bottom).getVisibility() == View.VISIBLE);
        tap(a.findViewById(dranodor.R.id.tv_confirm_number));
        // Waits until the server has stored a code for the number, then types that code in before
        // submitting.
        waitFor(() -> server.store().lastCode("13800000000") != null);
        ((EditText) a.findViewById(dranodor.R.id.et_confirm_number)).setText(server.store().lastCode("13800000000"));
        tap(a.findViewById(dranodor.R.id.rv_bottom));
    }

    /** 体检报告列表（核对身份后打开），等两份报告到了、画好 */
    protected RecyclerView examReports() {
        Activity check = identityCheck();
        passIdentityCheck(check);
        Activity a = openStarted(PhysicalListActivity.class);
        RecyclerView list = a.findViewById(dranodor.R.id.rc_data);
        // Two reports must be listed before the caller taps one.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0);
        return list;
    }

    /** 报告列表里点已发布的那份，等详情（异常项数）到了 */
    protected Activity examReport(RecyclerView reports) {
        tapRow(reports, 0);
        Activity detail = openNext();
        // The "1项" abnormal-item count shows the detail reply has been applied.
        waitFor(() -> "1项".equals(text(detail, dranodor.R.id.tv_number)));
        return detail;
    }

    /** 已发布报告的详情里点“整份报告解读”，打开解读下单页 */
    protected Activity readingForm() {
        tap(examReport(examReports()).findViewById(dranodor.R.id.rl_report_decode));
        return openNext();
    }

    /** 解读下单页弹出的时间框里选第一天的第一个时段，提交；返回开出的支付页 */
    protected Intent bookReading(Activity form) {
        // Polls for the time popup, then picks the first row of its rc_time list and confirms
        // before submitting the form.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(row(popup.findViewById(dranodor.R.id.rc_time), 0).findViewById(dranodor.R.id.tv_time));
        tap(popup.findViewById(dranodor.R.id.bt_confirm));
        tap(form.findViewById(dranodor.R.id.rv_bottom));
        return nextStarted();
    }

    /** 在确认框（AlertDialog）里点“是” */
    protected static void confirm() {
        // Throws a ClassCastException if the latest dialog is not an androidx AlertDialog.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        // Searches from the window's decor view, so views outside the content area are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    protected void waitToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // Rethrows with the last toast text in the message and keeps the original error as the
            // cause.
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }
}
