/*
 * Exercises single-person nurse orders kept in nursePersonOrders: detail, review, refund, reward,
 * rebooking, and the older order list and booking form. Most tests seed an order with personOrder
 * and open it through openFromOrderList, which also checks that the list and the detail show
 * amounts in yuan. Each page is reached through openNext, openIntent or nextStarted. Forms are
 * first submitted with fields missing to check each toast, then submitted validly. Results are
 * read back from server.store(), and holding that store's lock, as oldOrderList does, stalls
 * replies so a page draws before its data arrives.
 */
package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;

import dranodor.ui.activity.nurse.ChangeOrderActivity;
import dranodor.ui.activity.nurse.FillInBasicInfoActivity;
import dranodor.ui.activity.nurse.NurseOrderActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;
import dranodor.ui.activity.nurse.OrderDetailsActivity2;

/**
 * 单人预约（旧预约表单；详情、评价、退款、改约；旧订单列表）。
 */
public class NursingPersonOrderTest extends NurseScreens {

    /** 订单列表里点单人订单，打开详情，等详情到了；列表和详情都按元写出金额 */
    private OrderDetailsActivity2 openFromOrderList(String id) {
        View card = orderCard(nurseOrders());
        assertEquals("100.00", text(card, R.id.tv_price));
        tap(card.findViewById(R.id.ll_content));
        OrderDetailsActivity2 detail = (OrderDetailsActivity2) openNext();
        TextView number = detail.findViewById(R.id.tv_details_numbers);
        // The order number stays empty until the detail reply lands, so waiting on its length
        // avoids reading a half-filled page.
        waitFor(() -> number.getText().length() > 0);
        // The id is used only here, to match the number on screen against the stored orderNumber.
        assertEquals(server.store().find("nursePersonOrders", "orderId", id).get("orderNumber").getAsString(),
                number.getText().toString());
        assertEquals("100.00元 100.00元", text(detail, R.id.tv_service_fee) + " " + text(detail, R.id.tv_actual_fee));
        // The tools fee line must not be visible for these seeded orders.
        assertEquals(false, detail.findViewById(R.id.tv_tools_fee).isShown());
        return detail;
    }

    // 已完成的订单去评价，打了星才能发布
    @Test
    public void reviewNeedsStarsThenIsSaved() {
        String id = personOrder("3");
        tap(openFromOrderList(id).findViewById(R.id.tv_pay));
        NurseServiceEvaluateActivity review = (NurseServiceEvaluateActivity) openNext();
        RatingBar stars = review.findViewById(R.id.access_rb);
        // 没打星时没有“发布”
        stars.setRating(1);
        stars.setRating(0);
        assertTrue(!review.findViewById(modulebase.R.id.bar_right_tv).isShown());
        stars.setRating(5);
        tap(review.findViewById(modulebase.R.id.bar_right_tv));
        waitToast("评价成功");
        // Publishing a review moves the completed order from status "3" to "4".
        assertEquals("4", server.store().find("nursePersonOrders", "orderId", id).get("status").getAsString());
    }

    // 评价时点一个标签，发布的评价带着它
    @Test
    public void reviewSavesTheTappedTag() {
        String id = personOrder("3");
        tap(openFromOrderList(id).findViewById(R.id.tv_pay));
        NurseServiceEvaluateActivity review = (NurseServiceEvaluateActivity) openNext();
        // All three tag rows must load before the row at index 1 can be tapped.
        waitFor(() -> count(review, R.id.rc_list) == 3);
        tap(row(review.findViewById(R.id.rc_list), 1).findViewById(R.id.rv_item));
        tap(review.findViewById(modulebase.R.id.bar_right_tv));
        waitToast("评价成功");
        JsonObject saved = server.store().table("nurseEvaluations").get(server.store().table("nurseEvaluations").size() - 1);
        // The saved tag list holds exactly the one tapped tag, serialized as a JSON array.
        assertEquals("[\"good1\"]", saved.get("evaluateTagList").toString());
    }

    // 待预约的订单可退款
    @Test
    public void refundNeedsReasonThenIsApplied() {
        String id = personOrder("8");
        tap(openFromOrderList(id).findViewById(R.id.tv_again));
        Intent next = nextStarted();
        // The detail opens the evaluate page with arg1 "2"; the toasts below show that the page
        // then acts as the refund form.
        assertEquals("2", next.getStringExtra("arg1"));
        NurseServiceEvaluateActivity refund = (NurseServiceEvaluateActivity) openIntent(next);
        tap(refund.findViewById(modulebase.R.id.bar_right_tv));
        // Without a reason the submit only raises a toast and changes nothing.
        waitToast("请填写退款理由");
        ((EditText) refund.findViewById(R.id.et_content)).setText("时间冲突");
        tap(refund.findViewById(modulebase.R.id.bar_right_tv));
        waitToast("退款申请提交成功，请耐心等待三到五个工作日。");
        // An applied refund leaves the order in status "9".
        assertEquals("9", server.store().find("nursePersonOrders", "orderId", id).get("status").getAsString());
    }

    // 已完成订单的详情里给上门的护士打赏，要金额，按元去支付页
    @Test
    public void rewardNeedsAmountThenGoesToPay() {
        String id = personOrder("3");
        // Assigning nurse nr1 to the order lets the reward's docId be checked against it at the
        // end.
        server.store().find("nursePersonOrders", "orderId", id).addProperty("nurseId", "nr1");
        tap(openFromOrderList(id).findViewById(R.id.tv_reward));
        Activity a = openNext();
        // The reward page's list must show its four rows before the form is used.
        waitFor(() -> count(a, R.id.rc_data) == 4);
        tap(a.findViewById(R.id.tv_save));
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        // 只有小数点不是金额：提示，不下单
        ((EditText) a.findViewById(R.id.et_money)).setText(".");
        tap(a.findViewById(R.id.tv_save));
        assertEquals("请输入正确的打赏金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_money)).setText("10");
        tap(a.findViewById(R.id.tv_save));
        Intent next = nextStarted();
        assertEquals(NursePayActivity.class.getName(), next.getComponent().getClassName());
        // arg0 is the yuan amount as a decimal string, so 10 becomes "10.0"; arg3 is compared as
        // given.
        assertEquals("10.0 335", next.getStringExtra("arg0") + " " + next.getStringExtra("arg3"));
        // The reward row is written before the pay page starts, carrying the order's nurse as
        // docId.
        assertEquals("nr1", server.store().table("nurseRewards").get(0).get("docId").getAsString());
    }

    // 预约型服务的待预约订单（医院那边定的）详情里“立即预约”改约，要地址和时间
    @Test
    public void changeNeedsTimeThenIsBooked() {
        String id = personOrder("8");
        // With isAppointmentService set to "1", tv_pay on this status "8" order opens
        // ChangeOrderActivity.
        server.store().find("nursePersonOrders", "orderId", id).addProperty("isAppointmentService", "1");
        tap(openFromOrderList(id).findViewById(R.id.tv_pay));
        ChangeOrderActivity change = (ChangeOrderActivity) openNext();
        // 地址在地址页选，时间在选时间页选第二个时段
        pickAddress(change);
        // The address is already picked, so time is the first missing field the submit reports.
        tap(change.findViewById(R.id.rv_bottom));
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // Slot index 1 is the 12:00-14:00 period.
        pickSlot(change, 1);
        assertEquals("12:00-14:00", ((TextView) change.findViewById(R.id.tv_time)).getText().toString());
        tap(change.findViewById(R.id.rv_bottom));
        waitToast("预约成功");
        assertTrue(change.isFinishing());
        // The booked doorDate takes the slot's start time, so only its time part is checked.
        assertTrue(server.store().find("nursePersonOrders", "orderId", id).get("doorDate").getAsString()
                .endsWith(" 12:00:00"));
    }

    // 旧订单列表删除待付款订单
    @Test
    public void oldOrderListDeletesUnpaidOrder() {
        RecyclerView orders = oldOrderList("0");
        RecyclerView day = row(orders, 0).findViewById(R.id.rc_sun);
        // The old list nests rows: each outer row holds an rc_sun list of orders, and the fee
        // inside it is written in yuan.
        assertEquals("服务费100.00元", text(row(day, 0), R.id.tv_service_fee));
        tap(row(day, 0).findViewById(R.id.tv_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion happens only after the dialog's positive button is pressed.
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("订单删除成功");
        // An empty table after the delete proves the seeded order was removed from the store.
        assertEquals(0, server.store().table("nursePersonOrders").size());
    }

    // 旧订单列表里状态 10 的订单，详情里显示“再次预约”，点它打开预约表单，不去付款
    @Test
    public void oldOrderDetailBookAgainOpensTheForm() {
        RecyclerView orders = oldOrderList("10");
        tap(row(row(orders, 0).findViewById(R.id.rc_sun), 0).findViewById(R.id.ll_content));
        Activity detail = openNext();
        TextView again = detail.findViewById(R.id.tv_again);
        // The button text is set only after the detail loads, so the wait polls for "再次预约" itself.
        waitFor(() -> "再次预约".equals(again.getText().toString()));
        tap(again);
        // Booking again must open the booking form, not the pay page.
        assertEquals(FillInBasicInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** 存一个该状态的旧订单，从路由打开旧订单列表，等它的一行到 */
    private RecyclerView oldOrderList(String status) {
        personOrder(status);
        NurseOrderActivity a;
        // 后台替身的存储加锁期间回答停住：页面先画出来（分页建好），列表再到，和真机上一样
        synchronized (server.store()) {
            a = (NurseOrderActivity) route("NurseOrderActivity");
        }
        RecyclerView orders = a.findViewById(R.id.rc_data);
        // Both checks are needed: the adapter exists once the page is built, while its one item
        // arrives only after the lock above is released.
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        return orders;
    }

    // 旧服务目录（路由 ChooseNurseServiceActivity）点服务、详情点“下一步”打开旧预约表单；
    // 先要同意协议，默认地址填好后要时间
    @Test
    public void oldBookingFormNeedsAgreementThenTime() {
        login();
        FillInBasicInfoActivity a = (FillInBasicInfoActivity) oldBookingForm();
        tap(a.findViewById(R.id.tv_next));
        // The agreement is checked before any other field, so this toast comes first even while
        // the address is still empty.
        assertEquals("请确认已阅读并同意护士上门服务协议", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.iv_is_checked));
        // 默认地址由 home.address.list 填上，下一项是时间
        TextView address = a.findViewById(R.id.tv_address);
        // Waiting for the default address leaves the missing time as the only reason for the next
        // toast.
        waitFor(() -> address.getText().length() > 0);
        tap(a.findViewById(R.id.tv_next));
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
    }

    // 旧预约表单的套餐弹窗里删空数量再点「+」，数量成 1（原先崩溃）
    @Test
    public void clearedPackageQuantityThenAddGivesOne() {
        login();
        Activity form = oldBookingForm();
        // 套餐另走一个 Retrofit 取来，到之前点了不弹出
        waitFor(() -> {
            // The tap sits inside the poll so it is retried; a tap made before the packages arrive
            // shows no popup.
            tap(form.findViewById(R.id.rv_service));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        View pack = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText number = pack.findViewById(R.id.et_number);
        number.setText("");
        // An emptied quantity counts as zero, so one "+" must yield 1.
        tap(pack.findViewById(R.id.im_add));
        assertEquals("1", number.getText().toString());
    }

    // 详情里已完成的订单再次预约，旧表单带上旧单；经选时间、选套餐、选就诊人的页面下单去支付
    @Test
    public void rebookThroughThePickersSubmitsToPay() {
        String old = personOrder("3");
        OrderDetailsActivity2 detail = openFromOrderList(old);
        tap(detail.findViewById(R.id.tv_again));
        FillInBasicInfoActivity form = (FillInBasicInfoActivity) openNext();
        // 旧单的地址和套餐（1 次）由回复填上
        TextView address = form.findViewById(R.id.tv_address);
        TextView service = form.findViewById(R.id.tv_service);
        // Both the old order's address and its one-visit package must be filled in before the form
        // is used.
        waitFor(() -> address.getText().length() > 0 && service.getText().toString().endsWith("/1次（普通服务）"));
        tap(form.findViewById(R.id.iv_is_checked));

        // Slot 0 starts at 08:00, which the saved doorDate is checked against at the end.
        pickSlot(form, 0);

        // 套餐：第二个（3 次 270 元）
        tap(form.findViewById(R.id.rv_service));
        View pack = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One "+" in the package popup moves the choice to the second package, three visits for
        // 270.
        tap(pack.findViewById(R.id.im_add));
        tap(pack.findViewById(R.id.tv_confirm));

        tap(form.findViewById(R.id.rv_person));
        Activity people = openNext();
        waitFor(() -> count(people, R.id.rc_person) == 2);
        // Two patients load; the first row's tv_show selects the patient later stored as np1.
        tap(row(people.findViewById(R.id.rc_person), 0).findViewById(R.id.tv_show));

        ((EditText) form.findViewById(R.id.et_detail)).setText("再次上门打针");
        // 这项服务没有可选耗材，表单不问要不要耗材
        waitFor(() -> !form.findViewById(R.id.rb_has).isShown());
        tap(form.findViewById(R.id.tv_next));
        Intent pay = nextStarted();
        assertEquals(NursePayActivity.class.getName(), pay.getComponent().getClassName());
        // 支付页按元写出金额
        opened.add(Robolectric.buildActivity(NursePayActivity.class, pay));
        assertEquals("270.00", text(opened.get(opened.size() - 1).setup().get(), R.id.pat_num_tv));
        // The new order's id comes back in the pay intent's arg1.
        com.google.gson.JsonObject order = server.store().find("nursePersonOrders", "orderId", pay.getStringExtra("arg1"));
        assertEquals("np1", order.get("patientId").getAsString());
        // The time 08:00:00 matches slot 0 picked above, so the order kept the newly chosen time
        // and not the old order's.
        assertTrue(order.get("doorDate").getAsString().endsWith(" 08:00:00"));
    }
}
