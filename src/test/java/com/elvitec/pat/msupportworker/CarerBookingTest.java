/*
 * Robolectric tests drive the carer and maternity-nurse booking screens against the backend store
 * behind `server.store()`. Each test logs in through the login screen first. Private helpers chain
 * the navigation: home tab, carer home, service list, service details, confirm order. `order`
 * places a real order through that chain and then overwrites the status on the stored row. Later
 * tests rely on edits to the stored JSON objects showing up in the backend's next replies.
 * Assertions read toasts, started intents, view text and visibility, and stored rows.
 */
package com.elvitec.pat.msupportworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;

import com.alipay.sdk.app.PayTask;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.ui.activity.ConfirmOrderActivity;
import com.elvitec.pat.msupportworker.ui.activity.OrderSuccessActivity;
import com.elvitec.pat.msupportworker.ui.activity.PatientDetailActivity;
import com.elvitec.pat.msupportworker.ui.activity.PatientListActivity;
import com.elvitec.pat.msupportworker.ui.activity.SubmitInfoActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportInstitutionListActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportInvoiceActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportOrderDetailsActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportOrderListActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportOrderPayActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportServiceDetailsActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportServiceEvaluateActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportWorkerMainActivity;
import com.elvitec.pat.msupportworker.ui.popup.AddressPickerPopup;
import com.elvitec.pat.msupportworker.ui.popup.ChangeTimePopup;
import com.elvitec.pat.msupportworker.ui.popup.SexAgeWheelPopup;
import com.elvitec.pat.msupportworker.ui.popup.StartTimePopup;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.BackendTest;

/**
 * 护工月嫂：服务列表、详情、下单、按医院找机构、被护理人、订单、支付、评价退款、发票。被护理人和订单都按程序的
 * 页面新增、下单；本模块的 PDF 页从它的调用处（已付处方详情的电子处方）打开，在 PrescriptionPayTest 里。
 */
public class CarerBookingTest extends BackendTest {

    /**
     * Runs before every test, so each test starts logged in; `savedPatient` writes its patients
     * under `loginUserId` "1".
     */
    @Before
    public void login() {
        loginThroughScreen();
    }

    /**
     * Clears the pay result status that `payAnOrderWithAlipay` sets, so it does not carry into the
     * next test.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatusForTest(null);
    }

    /**
     * Returns null when no activity was started, so an assertEquals on the class name fails with a
     * readable mismatch instead of an exception.
     */
    private static String className(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    /** 让在路上的应答到齐（没有可等的结果时用） */
    private void settle() {
        // Twenty rounds of about 25 ms each, roughly half a second in all. Each round idles the
        // main looper so callbacks posted by replies that have already arrived get to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Checks only the latest toast. An earlier toast with the same text would pass at once unless
     * the test reset `ShadowToast` first.
     */
    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 上一步弹出的 cls 选择框（等它显示出来）的内容 */
    private View popup(Class<? extends PopupWindow> cls) {
        // Checks both the class and `isShowing`, because an older popup of another type, or one
        // already dismissed, can still be the latest one.
        waitFor(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return cls.isInstance(w) && w.isShowing();
        });
        // Reads the latest popup again after the wait; by then it is the showing instance of
        // `cls`.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 首页点护工月嫂（rl_support），打开默认机构 "1" 的服务列表 */
    private SupportWorkerMainActivity carerHome() {
        // Tab 0 is the home tab. The support entry's id comes from the `dranodor` module's R
        // class, not this module's.
        tap(mainTab(0).findViewById(dranodor.R.id.rl_support));
        return openStarted(SupportWorkerMainActivity.class);
    }

    /** 首页 banner“护工预约”打开填写信息页 */
    private SubmitInfoActivity submitInfo() {
        tapHomeBanner("护工预约");
        return openStarted(SubmitInfoActivity.class);
    }

    /** 首页的护工月嫂点一对一护工 */
    private SupportServiceDetailsActivity carerDetails() {
        SupportWorkerMainActivity main = carerHome();
        // The outer list has one row per group. Each row holds its own inner `rc_data` list of
        // services, so `findViewById` on the row finds the inner list.
        RecyclerView list = main.findViewById(R.id.rc_data);
        // Exactly one group is expected for company "1" in the seeded data.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView services = row(list, 0).findViewById(R.id.rc_data);
        // Taps the first service of the first group, which the javadoc calls the one-to-one carer.
        tap(row(services, 0).findViewById(R.id.rv_item));
        return openStarted(SupportServiceDetailsActivity.class);
    }

    /** 点行，等它弹出的轮子上有 item（选项的回复到了才有），转到它，确定 */
    private void pick(android.app.Activity a, int row, String item) {
        // A one-element array, because the lambda cannot assign a local variable but `wheel` and
        // the confirm tap need the popup afterwards.
        View[] popup = new View[1];
        // The wheel's options come from an asynchronous reply. If the item is not there yet, the
        // popup is cancelled and the condition fails, so the next attempt reopens the popup with
        // fresh data.
        waitFor(() -> {
            tap(a.findViewById(row));
            popup[0] = popup(SexAgeWheelPopup.class);
            if (!((WheelPicker) popup[0].findViewById(R.id.wl_sex)).getData().contains(item)) {
                tap(popup[0].findViewById(R.id.bt_cancel));
                return false;
            }
            return true;
        });
        WheelPicker wheel = popup[0].findViewById(R.id.wl_sex);
        // `indexOf` cannot return -1 here, because the loop only exits once `getData` contains
        // `item`.
        wheel.setValue(wheel.getData().indexOf(item));
        tap(popup[0].findViewById(R.id.bt_confirm));
    }

    /**
     * 被护理人选择页点张三。选择页标题栏右边的新增在原代码里没有字（setBarTextOnly(2, "")，按钮藏着），用户从这里加不了人：
     * 张三（能自理）按新增的保存结果记在后台，如同之前加过
     */
    private void pickPatient(android.app.Activity a) {
        // The patient is stored before the list page opens, so the list request finds it.
        // `selfCare` "sc1" gives the label used in the saved row.
        savedPatient("sc1");
        tap(a.findViewById(R.id.rl_patient));
        RecyclerView patients = openStarted(PatientListActivity.class).findViewById(R.id.rc_data);
        // Waits for exactly one row. This holds only while this patient is the sole row the store
        // returns for the user.
        waitFor(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() == 1);
        // Tapping `tv_show` on the row selects the patient for the form that opened the list.
        tap(row(patients, 0).findViewById(R.id.tv_show));
    }

    /** 登录用户的被护理人张三，自理能力 selfCare（"" 没选） */
    private void savedPatient(String selfCare) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "cp1");
        p.addProperty("name", "张三");
        p.addProperty("phone", "13800000009");
        p.addProperty("selfCare", selfCare);
        // The label follows the code. For example, `savedPatient("")` stores an empty label, which
        // the patient form then treats as "not chosen" (see `patientFormChecks`). Any non-empty
        // code stores the one label.
        p.addProperty("selfCareName", selfCare.isEmpty() ? "" : "能自理");
        p.addProperty("loginUserId", "1");
        server.store().table("carerPatients").add(p);
    }

    /** 填写信息页选月嫂、在示例医院心内科、被护理人张三，下一步 → 按医院找机构（医院 ch1、服务类型 st2） */
    private SupportInstitutionListActivity institutions(SubmitInfoActivity a) {
        // The order matters: the address type "医院" comes before the hospital and department rows.
        // Each `pick` retries until its option has loaded, so rows whose options arrive later are
        // handled.
        pick(a, R.id.rl_service_type, "月嫂");
        pick(a, R.id.rl_address_type, "医院");
        pick(a, R.id.rl_hos, "示例医院");
        pick(a, R.id.rl_department, "心内科");
        pickPatient(a);
        // `rl_bottom` is the next-step button. `institutionsByHospital` shows it toasts when the
        // service type is missing.
        tap(a.findViewById(R.id.rl_bottom));
        return openStarted(SupportInstitutionListActivity.class);
    }

    /** 主界面点「我的」页签，点护工订单；回它打开订单列表的 Intent */
    private Intent supportOrdersFromMine() {
        // Tab 4 is the "Mine" page. Its order entry's id comes from the `maccount` module's R
        // class.
        tap(mainTab(4).findViewById(maccount.R.id.rl_support_order));
        // `getNextStartedActivity` removes the intent from the application's queue, so each call
        // returns a new intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 我的 → 护工订单 “全部”页点唯一的订单 */
    private SupportOrderDetailsActivity orderDetails() {
        // Starts the list with the intent the "Mine" page produced, so the list gets the same
        // extras as in the app.
        SupportOrderListActivity list = start(SupportOrderListActivity.class, supportOrdersFromMine());
        // 第一页的回复到了（页数往后走了）
        waitFor(() -> list.pageNum >= 2);
        // The adapter can still be null or empty right after `pageNum` moves, so the row count is
        // awaited separately.
        RecyclerView orders = list.findViewById(R.id.rc_data);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
        tapRow(orders, 0);
        return openStarted(SupportOrderDetailsActivity.class);
    }

    /** 一对一护工详情（价格到了）点下一步 → 确认订单 */
    private ConfirmOrderActivity confirmOrder() {
        SupportServiceDetailsActivity d = carerDetails();
        TextView price = d.findViewById(R.id.tv_price);
        // A non-empty price shows the details reply has been applied; tapping next earlier would
        // go ahead without the service data.
        waitFor(() -> price.getText().length() > 0);
        tap(d.findViewById(R.id.tv_next));
        return openStarted(ConfirmOrderActivity.class);
    }

    /** 开始时间：时间弹窗里点明天，再点 08:00，确定 */
    private void startTomorrow(ConfirmOrderActivity a) {
        // The time row opens `StartTimePopup`, which has a date list and a time list.
        tap(a.findViewById(R.id.rl_time));
        View times = popup(StartTimePopup.class);
        // Row 1 is the second date, which the javadoc calls tomorrow; row 0 of the time list is
        // the first slot, 08:00.
        tapRow((RecyclerView) times.findViewById(R.id.rc_date), 1);
        tapRow((RecyclerView) times.findViewById(R.id.rc_time), 0);
        tap(times.findViewById(R.id.bt_confirm));
    }

    /** 地址类型居家；所在地区三个轮子停在 北京市 北京市 东城区，确定；填详细地址 */
    private void homeAddress(ConfirmOrderActivity a) {
        pick(a, R.id.rl_address_type, "居家");
        tap(a.findViewById(R.id.rl_address));
        // Confirms without turning the wheels, so the region keeps the popup's initial selection.
        tap(popup(AddressPickerPopup.class).findViewById(R.id.bt_confirm));
        ((EditText) a.findViewById(R.id.et_address_details)).setText("示例路 1 号");
    }

    /**
     * 按程序下一张一对一护工的单（勾协议、两个月、明天开始、新增并选被护理人张三、居家），订单待支付；之后的状态
     * status 由后台记上（付款的通知、护工那边的服务进度，没有页面做这些）
     */
    private JsonObject order(String status) {
        // The steps follow the checks in `confirmAndPlaceAnOrder`: agreement, duration, start
        // time, patient, then address. This lets the next-step tap reach the save.
        ConfirmOrderActivity a = confirmOrder();
        tap(a.findViewById(R.id.iv_is_checked));
        ((EditText) a.findViewById(R.id.et_number)).setText("2");
        startTomorrow(a);
        pickPatient(a);
        homeAddress(a);
        tap(a.findViewById(R.id.tv_next));
        // On a successful save the confirm page finishes. Waiting for that makes sure the order
        // row exists before it is read.
        waitFor(a::isFinishing);
        // Index 0 assumes this is the first order stored in this test.
        JsonObject o = server.store().table("carerOrders").get(0);
        // Changes the stored row itself, so later backend replies, such as order details, report
        // this status.
        o.addProperty("status", status);
        return o;
    }

    // 首页进来（机构 "1"）有服务列表；机构没有服务时不显示列表也不提示
    @Test
    public void serviceListOfTheDefaultCompany() {
        SupportWorkerMainActivity a = carerHome();
        RecyclerView list = a.findViewById(R.id.rc_data);
        // Waits for the visibility too, because the list shows only once the reply has items.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);

        // 机构没有服务了
        server.store().table("carerServices").removeIf(s -> "1".equals(s.get("companyId").getAsString()));
        // Resets the toasts so the count below only covers what the second carer home shows.
        ShadowToast.reset();
        // Opens a second instance from the home tab; it asks the backend again and gets the empty
        // result.
        SupportWorkerMainActivity none = carerHome();
        RecyclerView empty = none.findViewById(R.id.rc_data);
        waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // 月嫂不选级别不能下一步；护工详情 → 确认订单
    @Test
    public void serviceDetailsNeedAStarForMaternity() {
        // 月嫂：机构列表里点只有金牌月嫂的机构，直接到服务详情
        SupportInstitutionListActivity institutions = institutions(submitInfo());
        RecyclerView rc = institutions.findViewById(R.id.rc_data);
        // Two institutions are expected at the seeded hospital for this service type. Row 1 is the
        // one whose only service is the gold-rated maternity nurse, and tapping it skips the
        // service list.
        waitFor(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 2);
        tapRow(rc, 1);
        SupportServiceDetailsActivity m = openStarted(SupportServiceDetailsActivity.class);
        TextView price = m.findViewById(R.id.tv_price);
        waitFor(() -> price.getText().length() > 0);
        tap(m.findViewById(R.id.tv_next));
        // No rating level was chosen on the maternity details page, so next is refused with this
        // toast.
        assertEquals("请选择月嫂级别", ShadowToast.getTextOfLatestToast());

        SupportServiceDetailsActivity c = carerDetails();
        TextView carerPrice = c.findViewById(R.id.tv_price);
        waitFor(() -> carerPrice.getText().length() > 0);
        tap(c.findViewById(R.id.tv_next));
        // Reads the intent from the activity's shadow, so the confirm page is not opened here.
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), className(next));
        // The `SaveOrderReq` passed under "bean" must already carry the service details
        // (`detailVo`) that the confirm page uses.
        assertNotNull(((SaveOrderReq) next.getSerializableExtra("bean")).detailVo);
    }

    // 确认订单：协议、时长的校验；填好后下单，订单待支付，进下单成功页
    @Test
    public void confirmAndPlaceAnOrder() {
        ConfirmOrderActivity a = confirmOrder();
        // Runs the confirm page's posted work before the checks, so the first tap meets the form
        // in its loaded state.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The checks fire in order: agreement first, then duration, then patient. Each step below
        // clears exactly one of them.
        tap(a.findViewById(R.id.tv_next));
        assertEquals("请查看服务协议并勾选", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.iv_is_checked));
        EditText month = a.findViewById(R.id.et_number);
        // An empty duration counts as none chosen.
        month.setText("");
        tap(a.findViewById(R.id.tv_next));
        assertEquals("请选择服务时长", ShadowToast.getTextOfLatestToast());
        month.setText("2");
        startTomorrow(a);
        tap(a.findViewById(R.id.tv_next));
        assertEquals("请选择被护理人", ShadowToast.getTextOfLatestToast());

        pickPatient(a);
        homeAddress(a);
        tap(a.findViewById(R.id.tv_next));
        waitFor(a::isFinishing);
        assertEquals(OrderSuccessActivity.class.getName(), className(shadowOf(a).getNextStartedActivity()));
        JsonObject saved = server.store().table("carerOrders").get(0);
        // A new order is saved with status "0", the status `payAnOrderWithAlipay` treats as
        // awaiting payment.
        assertEquals("0", saved.get("status").getAsString());
        assertEquals("40000", saved.get("amountPayable").getAsString());
    }

    // 服务时长清空后点加号、减号，时长回到 1（不崩）
    @Test
    public void plusAndMinusOnAClearedDuration() {
        ConfirmOrderActivity a = confirmOrder();
        EditText month = a.findViewById(R.id.et_number);
        // Starts from an empty duration to show that +/- do not fail on empty input: each sets the
        // value to 1.
        month.setText("");
        tap(a.findViewById(R.id.im_add));
        assertEquals("1", month.getText().toString());
        month.setText("");
        tap(a.findViewById(R.id.im_delete));
        assertEquals("1", month.getText().toString());
    }

    // 地址类型医院（没有默认医院）：点医院行选示例医院、心内科，下单，订单记着选的医院和科室
    @Test
    public void placeAnOrderAtAChosenHospital() {
        ConfirmOrderActivity a = confirmOrder();
        tap(a.findViewById(R.id.iv_is_checked));
        ((EditText) a.findViewById(R.id.et_number)).setText("2");
        startTomorrow(a);
        pickPatient(a);
        // The hospital type brings no default hospital, so the hospital and department must be
        // picked explicitly. The saved ids ch1 and cd1 come from those picks.
        pick(a, R.id.rl_address_type, "医院");
        pick(a, R.id.rl_hos, "示例医院");
        pick(a, R.id.rl_department, "心内科");
        tap(a.findViewById(R.id.tv_next));
        waitFor(a::isFinishing);
        JsonObject saved = server.store().table("carerOrders").get(0);
        assertEquals("ch1", saved.get("carerHospitalId").getAsString());
        assertEquals("cd1", saved.get("deptId").getAsString());
    }

    // 按医院找机构：不选服务类型不能下一步；医院里有机构时列出
    @Test
    public void institutionsByHospital() {
        SubmitInfoActivity a = submitInfo();
        // An untouched form fails first on the service type.
        tap(a.findViewById(R.id.rl_bottom));
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());

        // Reuses the same activity `a`, so the earlier failed tap leaves no state that the later
        // picks depend on.
        SupportInstitutionListActivity list = institutions(a);
        RecyclerView rc = list.findViewById(R.id.rc_data);
        waitFor(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 2);
    }

    // 被护理人：姓名、自理能力必填（改一个没填自理能力的被护理人）
    @Test
    public void patientFormChecks() {
        PatientDetailActivity a = editSavedPatient();
        ((EditText) a.findViewById(R.id.et_name)).setText("");
        // `rv_bottom` is the save button. The name is checked before the care level.
        tap(a.findViewById(R.id.rv_bottom));
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        tap(a.findViewById(R.id.rv_bottom));
        assertEquals("请选择自理能力", ShadowToast.getTextOfLatestToast());
    }

    // 改被护理人的姓名后再选自理能力，姓名不被改回，保存的是改过的姓名
    @Test
    public void editedNameSurvivesAnOptionPick() {
        PatientDetailActivity a = editSavedPatient();
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        pick(a, R.id.rl_self_care, "能自理");
        assertEquals("李四", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
        tap(a.findViewById(R.id.rv_bottom));
        waitFor(a::isFinishing);
        // Reads the stored row by id "cp1" to confirm the save sent the edited name.
        assertEquals("李四", server.store().find("carerPatients", "id", "cp1").get("name").getAsString());
    }

    /** 存一个没填自理能力的被护理人，从下单页的被护理人列表点它的修改 */
    private PatientDetailActivity editSavedPatient() {
        // An empty self-care code, so the form opens without a care level chosen.
        savedPatient("");
        tap(submitInfo().findViewById(R.id.rl_patient));
        RecyclerView patients = openStarted(PatientListActivity.class).findViewById(R.id.rc_data);
        waitFor(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() == 1);
        // `im_change` opens the edit form for the row; `tv_show` would select it instead.
        tap(row(patients, 0).findViewById(R.id.im_change));
        return openStarted(PatientDetailActivity.class);
    }

    // 订单详情：没有收据时不显示收据；已完成的订单底部按钮是开发票
    @Test
    public void orderDetailsWithoutReceipt() {
        // Status "3" makes the details page show the invoice action on `tv_pay`.
        JsonObject o = order("3");
        SupportOrderDetailsActivity a = orderDetails();
        TextView pay = a.findViewById(R.id.tv_pay);
        waitFor(() -> "申请开发票".equals(pay.getText().toString()));
        assertEquals(View.GONE, a.findViewById(R.id.tv_shouju).getVisibility());
        tap(pay);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SupportInvoiceActivity.class.getName(), className(next));
        // The invoice page receives the order id under the extra "arg0".
        assertEquals(o.get("id").getAsString(), next.getStringExtra("arg0"));
    }

    // 待支付订单取到支付串；支付宝替身答已付时“支付成功”，回订单列表
    @Test
    public void payAnOrderWithAlipay() {
        order("0");
        SupportOrderDetailsActivity details = orderDetails();
        TextView pay = details.findViewById(R.id.tv_pay);
        waitFor(() -> "立即支付".equals(pay.getText().toString()));
        // Status "0" makes `tv_pay` read "立即支付" and open the pay page.
        tap(pay);
        SupportOrderPayActivity a = openStarted(SupportOrderPayActivity.class);
        // Set before the pay tap, so the result is already in place when the pay call runs.
        PayTask.setResultStatusForTest("9000");
        // 支付串到了以后点“支付”才会去支付宝（之前点是 "mPayStrAli为空"）
        waitFor(() -> {
            // The reset makes sure each check sees the toast from this tap. Before the pay string
            // arrives, the tap only toasts "mPayStrAli为空".
            ShadowToast.reset();
            tap(a.findViewById(R.id.pay_tv));
            return !"mPayStrAli为空".equals(ShadowToast.getTextOfLatestToast());
        });
        waitToast("支付成功");
    }

    // 支付的错误路径：不是待支付的订单，后台不给支付串，点支付提示
    @Test
    public void payingAPaidOrderHasNoPayString() {
        // 详情页显示待支付时点去支付，其间订单在别处付了
        JsonObject o = order("0");
        SupportOrderDetailsActivity details = orderDetails();
        TextView pay = details.findViewById(R.id.tv_pay);
        waitFor(() -> "立即支付".equals(pay.getText().toString()));
        // The status changes after the details page showed it as unpaid, so the pay page's own
        // request sees a paid order.
        o.addProperty("status", "1");
        tap(pay);
        SupportOrderPayActivity a = openStarted(SupportOrderPayActivity.class);
        // 后台答“订单不是待支付状态”，这页不提示，也没有支付串
        settle();
        tap(a.findViewById(R.id.pay_tv));
        assertEquals("mPayStrAli为空", ShadowToast.getTextOfLatestToast());
    }

    // 我的 → 护工订单：列表的回复先于页面建好时，页面建好后列出订单；已付订单详情“申请退款”：
    // 已付的单点申请退款 → 退款页
    @Test
    public void refundNeedsAPaidOrder() {
        order("1");
        // The controller is built by hand and only created, so the first page request goes out
        // before the page is shown.
        ActivityController<SupportOrderListActivity> c =
                Robolectric.buildActivity(SupportOrderListActivity.class, supportOrdersFromMine()).create();
        // Added to `opened` along with the activities the other helpers open.
        opened.add(c);
        SupportOrderListActivity list = c.get();
        // 回复先到，页面随后才显示、排版
        waitFor(() -> list.pageNum == 2);
        // Only now does the list start, resume and become visible. `tapRow` then checks that rows
        // bound from the earlier reply are laid out.
        c.start().postCreate(null).resume().visible();
        RecyclerView orders = list.findViewById(R.id.rc_data);
        tapRow(orders, 0);
        SupportOrderDetailsActivity details = openStarted(SupportOrderDetailsActivity.class);
        TextView refund = details.findViewById(R.id.tv_pay);
        // Status "1" (paid) turns `tv_pay` into the refund action.
        waitFor(() -> "申请退款".equals(refund.getText().toString()));
        tap(refund);
        SupportServiceEvaluateActivity a = openStarted(SupportServiceEvaluateActivity.class);
        // The refund page shows its text field, but the title bar's right-hand submit is hidden.
        assertTrue(a.findViewById(R.id.et_content).isShown());
        // 退款页标题栏的提交在原代码里没有字（setBarTextOnly(2, "")），按钮藏着，用户交不了
        assertFalse(a.findViewById(modulebase.R.id.bar_right_tv).isShown());
    }

    // 发票：抬头、邮箱、电话必填；填好后记到订单上
    @Test
    public void applyForAnInvoice() {
        JsonObject o = order("3");
        SupportOrderDetailsActivity details = orderDetails();
        TextView invoice = details.findViewById(R.id.tv_pay);
        waitFor(() -> "申请开发票".equals(invoice.getText().toString()));
        tap(invoice);
        SupportInvoiceActivity a = openStarted(SupportInvoiceActivity.class);
        // Taps the electronic option first; the required fields are then checked in the order
        // title, email, phone.
        tap(a.findViewById(R.id.tv_electron));
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请填写抬头内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请填写邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_email)).setText("a@example.com");
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000000");
        tap(a.findViewById(R.id.tv_confirm));
        waitFor(a::isFinishing);
        // The backend wrote the invoice onto the same stored order object `o`, so it can be read
        // without another lookup.
        assertEquals("张三", o.getAsJsonObject("invoice").get("invoiceUpContent").getAsString());
    }

    // 服务中的订单再次下单：选开始时间（时间框的确定在屏上），填天数，确定 → 新单待支付，开始时间是选的那个
    @Test
    public void renewAnOrderFromItsStartTime() {
        // Status "2" makes the reorder button visible on the details page.
        order("2");
        SupportOrderDetailsActivity details = orderDetails();
        View reorder = details.findViewById(R.id.tv_reorder);
        waitFor(reorder::isShown);
        tap(reorder);
        View renew = popup(ChangeTimePopup.class);
        tap(renew.findViewById(R.id.rl_time));
        // The time row opens an alert dialog. Accepting it at once keeps its default, which the
        // next assertion expects to be today at 00:00.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        String start = ((TextView) renew.findViewById(R.id.tv_old)).getText().toString();
        // The expected value uses the same `DateUtil` as the app, so the test does not depend on
        // the test machine's date format.
        assertEquals(com.library.baseui.util.date.DateUtil.getCurrentDate() + " 00:00", start);
        ((EditText) renew.findViewById(R.id.et_content)).setText("3");
        tap(renew.findViewById(R.id.bt_confirm));
        openStarted(SupportOrderPayActivity.class);
        // Index 1 is the new order, after the one `order` stored. The backend saves the start time
        // with seconds appended, for example "… 00:00" becomes "… 00:00:00".
        assertEquals(start + ":00", server.store().table("carerOrders").get(1).get("serviceTime").getAsString());
    }
}
