/*
 * Walks the nurse booking steps across pages: choosing a time, filling in patient details,
 * confirming, paying, and the station team order. Pages hand results back either by finishing or
 * by posting an OrderInfo on EventBus, which Back records while it is registered. Much of the page
 * data arrives asynchronously, so tests poll with waitFor and sometimes tap inside the poll until
 * a page reacts. The Back subscription and PayTask's result status are shared between tests and
 * are reset in unregister after each test. Holding server.store()'s lock stalls replies, which
 * lets a test act before data such as the pay string arrives.
 */
package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;


import dranodor.R;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.activity.nurse2.EditInfosActivity2;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.activity.nurse2.NurseOrderDetailsActivity2;
import dranodor.ui.activity.nurse2.NursePayActivity22;
import dranodor.ui.activity.nurse2.PaySuccessfulActivity2;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.event.OrderInfo;

/**
 * 上门护理的预约步骤（选时间、确认信息、支付、驿站团体下单的入口）。
 */
public class NursingStepsTest extends NurseScreens {

    /** 页面用 EventBus 交回的 OrderInfo */
    public static class Back {
        /**
         * Holds the last OrderInfo received and stays null until a page posts one.
         */
        OrderInfo order;

        @Subscribe
        public void on(OrderInfo o) {
            order = o;
        }
    }

    private final Back back = new Back();

    @After
    public void unregister() {
        // Runs after every test, including tests that never registered back.
        EventBus.getDefault().unregister(back);
        // Clears any payment result a test set, so the next test starts without one.
        PayTask.setResultStatusForTest(null);
    }

    /**
     * Builds an OrderInfo with fixed detail, address and patient ids and a door time.
     */
    private OrderInfo order() {
        OrderInfo o = new OrderInfo();
        o.detailId = "ns1";
        o.addressId = "na1";
        o.patientId = "np1";
        o.serviceAddress = "浙江省杭州市西湖区 示例路100号";
        o.doorDate = "2026-01-01 08:00:00";
        return o;
    }

    // 服务详情点时间打开选时间页；今天的时段开始得不比此刻晚两小时（后台的提前量）的灰掉、点不了；
    // 没选时段要提示，选了交回详情页
    @Test
    public void serviceTimeNeedsASlotThenGoesBack() {
        login();
        Activity detail = serviceDetail(catalogue());
        tap(detail.findViewById(R.id.rv_time));
        ChooseServiceTimeActivity a = openStarted(ChooseServiceTimeActivity.class);
        // Wait for the three time slots of the day before checking them.
        waitFor(() -> count(a, R.id.rc_time) == 3);
        // later is the current time plus the two-hour lead; only slots that start after it may be
        // chosen today.
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.HOUR_OF_DAY, 2);
        for (int i = 0; i < 3; i++) {
            // Slot i starts at 8 + 4*i, that is 8, 12 and 16. A slot is open only if the current
            // time plus two hours is still today and its hour is below the slot's start. At 09:30,
            // later is 11:30, so slot 0 is greyed while slots 1 and 2 are clickable; at 23:00,
            // later falls on the next day and every slot is closed. Minutes are ignored, so at
            // 09:59 slot 1 is still open.
            boolean open = later.get(java.util.Calendar.DAY_OF_YEAR) == java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)
                    && later.get(java.util.Calendar.HOUR_OF_DAY) < 8 + 4 * i;
            assertEquals("今天第 " + i + " 个时段", open, row(a.findViewById(R.id.rc_time), i).findViewById(R.id.cb_nurse_time).isClickable());
        }
        // Confirming with no slot chosen only raises a toast.
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择具体时间", ShadowToast.getTextOfLatestToast());

        // Picking the second slot of tomorrow finishes the page and writes 12:00 back into the
        // detail.
        pickTomorrow(a, 1);
        assertTrue(a.isFinishing());
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().startsWith("12:00"));
    }

    // 选人页点“下一步”打开填写页（没有 mode），要描述，交回服务详情
    @Test
    public void detailsNeedDescriptionThenGoBack() {
        login();
        // Registering before the detail opens makes sure the OrderInfo posted when the form
        // finishes is caught.
        EventBus.getDefault().register(back);
        Activity detail = serviceDetail(catalogue());
        EditInfosActivity2 a = patientForm(detail);
        // A filled count field shows that the form's data arrived.
        waitFor(() -> ((EditText) a.findViewById(R.id.et_number)).getText().length() > 0);
        tap(a.findViewById(R.id.rv_bottom));
        assertEquals("请输入详细描述", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_detail)).setText("术后换药");
        // 耗材到了以后，没有存过耗材时默认“不需要”
        waitFor(() -> {
            // The tap is repeated inside the poll until the consumables have arrived and the page
            // accepts it and finishes.
            tap(a.findViewById(R.id.rv_bottom));
            return a.isFinishing();
        });
        // The typed description reaches the caller only through the posted OrderInfo.
        assertEquals("术后换药", back.order.diseaseDesc);
    }

    // 次数栏清空后点“+”，次数从 1 算起
    @Test
    public void plusOnAClearedCountGivesOne() {
        login();
        EditInfosActivity2 a = patientForm(serviceDetail(catalogue()));
        // 次数套餐回来后才请求耗材，耗材回来时写上就诊人信息和次数；都到了再清空次数栏
        TextView des = a.findViewById(R.id.tv_des);
        // "岁" appears only once the patient info is written after the consumables reply; clearing
        // the count earlier could be overwritten when that reply lands.
        waitFor(() -> des.getText().toString().contains("岁"));
        EditText number = a.findViewById(R.id.et_number);
        number.setText("");
        // An emptied count counts as zero, so one "+" gives 1.
        tap(a.findViewById(R.id.im_add));
        assertEquals("1", number.getText().toString());
    }

    // 立即预约：地址、就诊人选好后没选时间就提示；选了时段进确认信息（mode 3），
    // 在那里改选时段、勾协议，下单去支付
    @Test
    public void bookNowSavesOrderAndOpensPay() {
        login();
        Activity detail = serviceDetail(catalogue());
        pickAddress(detail);
        pickPatient(detail);
        // With address and patient set, the missing time is what the submit reports.
        tap(detail.findViewById(R.id.tv_next));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        pickSlot(detail, 0);
        // The time label holds the slot range, and the address label joins province, city,
        // district and street.
        assertEquals("08:00-10:00 浙江省 杭州市 西湖区 示例街道示例路100号", ((TextView) detail.findViewById(R.id.tv_time)).getText()
                + " " + ((TextView) detail.findViewById(R.id.tv_address)).getText());
        tap(detail.findViewById(R.id.tv_next));
        // The confirmation page is the same EditInfosActivity2 class as the patient form.
        EditInfosActivity2 a = openStarted(EditInfosActivity2.class);
        waitFor(() -> ((EditText) a.findViewById(R.id.et_number)).getText().length() > 0);
        // 确认页点时间，选时间页交回第二个时段，页面写出来
        tap(a.findViewById(R.id.rl_time));
        pickTomorrow(openStarted(ChooseServiceTimeActivity.class), 1);
        // The slot picked on the confirmation page replaces the 08:00-10:00 chosen on the detail
        // page.
        assertEquals("12:00-14:00", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        // 上门打针带样本运送（20 元/次）：点“需要接送”读协议，读满倒计时才能勾选，勾了运送费算进总价
        tap(a.findViewById(R.id.rb_transport_need));
        TransportDetailsActivity transport = openStarted(TransportDetailsActivity.class);
        tap(transport.findViewById(R.id.rv_choose));
        assertEquals("请仔细阅读", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 11 seconds runs past the reading countdown, so the second
        // tap is accepted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        tap(transport.findViewById(R.id.rv_choose));
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rb_transport_need)).isChecked());
        // The total of 120.00 is the 100 service fee plus 20 for transport on one visit.
        assertEquals("￥120.00", ((TextView) a.findViewById(R.id.tv_actual_fee)).getText().toString());
        // 这项服务没有可选耗材，页面不问要不要耗材
        assertTrue(!a.findViewById(R.id.rb_has).isShown());
        ((EditText) a.findViewById(R.id.et_detail)).setText("术后换药");
        tap(a.findViewById(R.id.rv_bottom));
        // With the description filled in, only the agreement is still missing.
        assertEquals("请确认已阅读并同意护士上门服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.iv_is_checked)).setChecked(true);
        tap(a.findViewById(R.id.rv_bottom));
        Intent pay = nextStarted();
        assertEquals(NursePayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the yuan amount with two decimals.
        assertEquals("120.00", pay.getStringExtra("arg0"));
        JsonObject order = server.store().find("nursePersonOrders", "orderId", pay.getStringExtra("arg1"));
        // The new order is unpaid ("0") and belongs to patient np1.
        assertEquals("0 np1", order.get("status").getAsString() + " " + order.get("patientId").getAsString());
        // 12:00:00 shows that the slot changed on the confirmation page is the one saved.
        assertTrue(order.get("doorDate").getAsString().endsWith(" 12:00:00"));
    }

    // 填写页（写出所选就诊人的性别、年龄、电话）要样本运送（20 元/次）后加入需求单；
    // 需求单画出就诊人一行和含运送费的应付、总价，点这一行打开的编辑页仍算着运送费；支付页要付 120 元，支付串到了再付，
    // 支付宝替身这次回答已付；付款成功页打开的订单详情有运送费一栏，就诊人一行写着需要运送
    @Test
    public void basketKeepsTransportThroughPayToOrderDetail() {
        login();
        Activity catalogue = catalogue();
        Activity detail = serviceDetail(catalogue);
        pickAddress(detail);
        EditInfosActivity2 form = patientForm(detail);
        // The transport label fills only after the consumables reply, so the form is complete only
        // from then on.
        waitFor(() -> text(form, R.id.tv_transport).length() > 0);
        // Gender, age and phone are separated by two spaces each.
        assertEquals("男  35岁  13800000000", text(form, R.id.tv_des));
        tap(form.findViewById(R.id.rb_transport_need));
        TransportDetailsActivity transport = openStarted(TransportDetailsActivity.class);
        // The same countdown wait as above is needed before the choose tap is accepted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        tap(transport.findViewById(R.id.rv_choose));
        ((EditText) form.findViewById(R.id.et_detail)).setText("术后换药");
        tap(form.findViewById(R.id.rv_bottom));
        // The form finishes once the description and transport are accepted, handing control back
        // to the detail page.
        assertTrue(form.isFinishing());
        pickSlot(detail, 0);
        tap(detail.findViewById(R.id.tv_add));
        // Adding goes through the server, so the test waits for the toast rather than reading it
        // at once.
        waitToast("已加入需求单");

        tap(catalogue.findViewById(R.id.rl_requirement));
        Activity basket = openNext();
        waitFor(() -> count(basket, R.id.rc_data) == 1);
        // Basket rows nest three lists: the outer group, its services, and each service's patient
        // lines.
        View service = row(row(basket.findViewById(R.id.rc_data), 0).findViewById(R.id.rc_data), 0);
        View line = row(service.findViewById(R.id.rc_data), 0);
        // The line's payable amount and the basket total are both 120.0 with one decimal, so
        // transport is counted in each.
        assertEquals("示例用户 应付：￥120.0 120.0", text(line, R.id.tv_show) + " " + text(line, R.id.tv_pay)
                + " " + text(basket, R.id.tv_price));
        tap(line.findViewById(R.id.rl_content));
        EditInfosActivity2 edit = openStarted(EditInfosActivity2.class);
        // The edit page opened from the line still includes transport in its confirm total.
        waitFor(() -> "确定(￥120.00)".equals(text(edit, R.id.tv_next)));
        // The basket stays open behind the edit page, so its agreement and submit are tapped
        // directly.
        tap(basket.findViewById(R.id.iv_is_checked));
        tap(basket.findViewById(R.id.tv_next));
        NursePayActivity22 pay = (NursePayActivity22) openIntent(nextStarted());
        assertEquals("120.0", text(pay, R.id.pat_num_tv));
        // Makes the next payment report as paid.
        PayTask.setResultStatusForTest("9000");
        waitFor(() -> {
            // The tap is repeated until the pay string has arrived and the success toast appears.
            tap(pay.findViewById(R.id.pay_tv));
            return "支付成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // Advancing one second lets the page after success open before openStarted looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(openStarted(PaySuccessfulActivity2.class).findViewById(R.id.tv_details));
        Activity order = openStarted(NurseOrderDetailsActivity2.class);
        waitFor(() -> count(order, R.id.rc_data) == 1);
        View person = row(row(order.findViewById(R.id.rc_data), 0).findViewById(R.id.rc_data), 0);
        // The order detail shows a transport fee of 20.0, a total of 120.0, and a patient line
        // that needs transport with its fee.
        assertEquals("￥20.0 ￥120.0 需要（20.0）", text(order, R.id.tv_transport_fee) + " " + text(order, R.id.tv_actual_fee)
                + " " + text(person, R.id.tv_blood_transport));
    }

    // 支付串还没到（后台的回答停住）时点支付
    @Test
    public void payWithoutPayStringSaysSo() {
        login();
        Intent pay = submitBasket(addToBasket());
        // Everything inside the lock runs before any reply, so the pay page never receives its pay
        // string here.
        synchronized (server.store()) {
            NursePayActivity22 a = (NursePayActivity22) openIntent(pay);
            tap(a.findViewById(R.id.pay_tv));
            assertEquals("mPayStrAli为空", ShadowToast.getTextOfLatestToast());
        }
    }

    // 后台存着的团体需求单（驿站、地址、时间都有）时间已过，要重新选时间才去选服务
    @Test
    public void teamOrderRefusesAnExpiredSavedTime() {
        JsonObject saved = new JsonObject();
        saved.addProperty("id", "org-old");
        saved.addProperty("userId", "1");
        saved.addProperty("poststationId", "s1");
        saved.addProperty("addressId", "na1");
        // A door date in the past makes the saved demand expired.
        saved.addProperty("doorDate", "2020-01-01 08:00:00");
        // The saved demand has no services, only station, address and time.
        saved.add("services", new com.google.gson.JsonArray());
        server.store().table("nurseTeamDemands").add(saved);
        Activity a = teamMain();
        // Once the name for station s1 shows, the saved demand has loaded, so the bottom button
        // checks its saved time.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_team)).getText().toString().equals("东门驿站"));
        tap(a.findViewById(R.id.rv_bottom));
        assertEquals("该时间已过期，请重新选择预约时间", ShadowToast.getTextOfLatestToast());
    }

    // 地址、时间、驿站没选时各有提示；驿站、地址、时间（地址页、时间页选的）定好后选服务，服务页经选人页（驿站 s1 的人）和填写页加入团体需求单；
    // 需求单勾选协议后下单，去支付页（场景 6666），订单待付款
    @Test
    public void teamBasketSubmitsToPay() {
        Activity main = teamMain();
        // With nothing chosen, the address is checked first.
        tap(main.findViewById(R.id.rv_bottom));
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
        pickAddress(main);
        tap(main.findViewById(R.id.rv_time));
        Activity time = openNext();
        waitFor(() -> count(time, R.id.rc_time) == 3);
        tap(time.findViewById(R.id.rb2));
        // Ticking slot 0 after rb2 gives the 08:00-10:00 period written back below.
        tap(row(time.findViewById(R.id.rc_time), 0).findViewById(R.id.cb_nurse_time));
        tap(time.findViewById(R.id.tv_confirm));
        assertEquals("08:00-10:00", ((TextView) main.findViewById(R.id.tv_time)).getText().toString());
        tap(main.findViewById(R.id.rv_bottom));
        // With the time set, the missing station is the next check.
        assertEquals("请选择驿站名称", ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.rv_team));
        // The station popup appears only after its list loads, and confirming it selects station
        // s1, which the services page then receives.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_confirm));
        tap(main.findViewById(R.id.rv_bottom));
        Activity services = openStarted(ChooseNurseServiceActivity2.class);
        // The bean extra carries the chosen station id.
        assertEquals("s1", ((OrderInfo) services.getIntent().getSerializableExtra("bean")).stationId);
        waitFor(() -> count(services, R.id.rc_service) == 2);
        tap(row(services.findViewById(R.id.rc_service), 0).findViewById(R.id.rl_content));
        Activity detail = openNext();
        tap(detail.findViewById(R.id.rv_person));
        Activity people = openNext();
        // The people page lists the one person of station s1, and cb_all selects them.
        waitFor(() -> count(people, R.id.rc_person) == 1);
        tap(people.findViewById(R.id.cb_all));
        tap(people.findViewById(R.id.tv_add_person));
        Activity edit = openNext();
        // 耗材的回复到了（这项服务有样本运送，运送栏写出它）才定下要不要耗材
        waitFor(() -> text(edit, R.id.tv_transport).length() > 0);
        ((EditText) edit.findViewById(R.id.et_detail)).setText("术后换药");
        tap(edit.findViewById(R.id.rv_bottom));
        // The form finishes asynchronously, so the test waits before adding the service.
        waitFor(edit::isFinishing);
        tap(detail.findViewById(R.id.tv_add));
        waitToast("已加入需求单");
        JsonObject line = server.store().find("nurseTeamDemands", "userId", "1").getAsJsonArray("services")
                .get(0).getAsJsonObject();
        // The saved service line is for np2, the person selected above.
        assertEquals("np2", line.get("homePatientIds").getAsString());
        // The counter on the team page rises to 1 once the line is saved.
        waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.tv_count)).getText().toString()));
        tap(main.findViewById(R.id.rl_requirement));
        Activity basket = openNext();
        waitFor(() -> count(basket, R.id.rc_data) == 1);
        tap(basket.findViewById(R.id.tv_next));
        assertEquals("请确认已阅读并同意护士上门服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) basket.findViewById(R.id.iv_is_checked)).setChecked(true);
        tap(basket.findViewById(R.id.tv_next));
        Intent pay = nextStarted();
        assertEquals(NursePayActivity22.class.getName(), pay.getComponent().getClassName());
        // The pay page is opened with scene "6666" and, in arg0, the amount compared as given.
        assertEquals("6666", pay.getStringExtra("arg3"));
        assertEquals("10000.0", pay.getStringExtra("arg0"));
        // The submitted team order waits for payment with status "0".
        assertEquals("0", server.store().find("nurseOrders", "orderId", pay.getStringExtra("arg1")).get("status").getAsString());
        // After submitting, the organization show reply reports exist as false for user 1.
        assertEquals(false, call("{service:'smarthos.home.organization.show',loginUserId:'1'}")
                .getAsJsonObject("obj").get("exist").getAsBoolean());
    }

    // 需求单打开着时驿站被换掉（后台清空了服务、需求单还在），改上门时间后重新载入，原来的服务不再列着
    @Test
    public void basketDropsServicesTheServerNoLongerHas() {
        JsonObject saved = new JsonObject();
        saved.addProperty("id", "org-1");
        saved.addProperty("userId", "1");
        saved.addProperty("poststationId", "s1");
        saved.addProperty("addressId", "na1");
        // A door date in the future keeps the saved demand valid when it is loaded.
        saved.addProperty("doorDate", "2030-01-01 08:00:00");
        JsonObject line = new JsonObject();
        line.addProperty("organizationServiceId", "os1");
        line.addProperty("serviceDetailId", "ns1");
        line.addProperty("homePatientIds", "np2");
        com.google.gson.JsonArray services = new com.google.gson.JsonArray();
        services.add(line);
        saved.add("services", services);
        server.store().table("nurseTeamDemands").add(saved);
        Activity main = teamMain();
        tap(main.findViewById(R.id.rl_requirement));
        Activity basket = openNext();
        // The basket first lists the one saved service.
        waitFor(() -> count(basket, R.id.rc_data) == 1);
        // Moving the demand to station s2 on the server while the basket is open clears its
        // services there.
        call("{service:'smarthos.home.organization.base.edit',loginUserId:'1',poststationId:'s2'}");
        // Choosing a new time makes the basket load again from the server.
        tap(basket.findViewById(R.id.rl_time));
        Activity time = openNext();
        waitFor(() -> count(time, R.id.rc_time) == 3);
        tap(time.findViewById(R.id.rb2));
        tap(row(time.findViewById(R.id.rc_time), 0).findViewById(R.id.cb_nurse_time));
        tap(time.findViewById(R.id.tv_confirm));
        // After reloading, the basket lists no services.
        waitFor(() -> count(basket, R.id.rc_data) == 0);
    }
}
