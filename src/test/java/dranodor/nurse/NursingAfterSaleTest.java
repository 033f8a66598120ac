/*
 * Drives after-sale flows on nurse demand orders through the screens and checks the results both
 * on screen and in the rows that server.store() holds. Each test seeds an order with demandOrder,
 * passing the status string it should start in, and uses the returned id to find that order in
 * nurseOrders. It then opens the sub-order or detail page and follows each page it starts with
 * openNext or nextStarted. An action counts as done only once the stored status or table reflects
 * it.
 */
package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.nurse.RepayActivity;
import dranodor.ui.activity.nurse2.ApplyRewardSuccActivity2;
import dranodor.ui.activity.nurse2.JudgeActivity2;
import dranodor.ui.activity.nurse2.NursePayActivity22;

/**
 * 上门护理订单的售后（子订单与评价、退款、补缴）。
 */
public class NursingAfterSaleTest extends NurseScreens {

    // 待评价的订单，列表里点服务卡片打开子订单，“去评价”带上可评价的服务，评价存下
    @Test
    public void subOrderListsServicesAndReviewIsSaved() {
        String id = demandOrder("2");
        Activity detail = subOrder();
        assertEquals("示例用户", text(row(detail.findViewById(R.id.rc_data), 0), R.id.tv1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_judge).getVisibility());
        tap(detail.findViewById(R.id.tv_judge));
        JudgeActivity2 judge = (JudgeActivity2) openNext();
        tap(judge.findViewById(R.id.tv_next));
        waitToast("评价成功");
        assertTrue(judge.isFinishing());
        // Submitting the review moves the stored status from the "2" the order was seeded with to
        // "3".
        assertEquals("3", server.store().find("nurseOrders", "orderId", id).get("status").getAsString());
        // New evaluations are appended, so the last row of nurseEvaluations is the review just
        // saved.
        JsonObject review = server.store().table("nurseEvaluations").get(server.store().table("nurseEvaluations").size() - 1);
        // The detail id and star count are joined into one string so that a single assertion
        // checks both. No stars were set in this test, so "5" is the value the page sends without
        // any user input.
        assertEquals("ns1 5", review.get("classificationDetailId").getAsString() + " " + review.get("star").getAsString());
    }

    // 已付款的订单，详情里有“退款”，填了原因才提交
    @Test
    public void refundNeedsReasonThenSucceeds() {
        String id = demandOrder("1");
        tap(orderCard(nurseOrders()).findViewById(R.id.ll_content));
        Activity detail = openNext();
        // The detail list fills asynchronously; waiting for its one row makes sure the refund
        // button is read after the data arrived.
        waitFor(() -> count(detail, R.id.rc_data) == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_reward).getVisibility());
        tap(detail.findViewById(R.id.tv_reward));
        Activity a = openNext();
        tap(a.findViewById(R.id.tv_next));
        // An empty reason only raises a toast, so it is the second tap that actually sends the
        // refund.
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_reason)).setText("时间冲突");
        tap(a.findViewById(R.id.tv_next));
        Intent next = nextStarted();
        assertEquals(ApplyRewardSuccActivity2.class.getName(), next.getComponent().getClassName());
        // A submitted refund leaves the order in status "9".
        assertEquals("9", server.store().find("nurseOrders", "orderId", id).get("status").getAsString());
    }

    // 服务中的订单，子订单的“补缴”列表里添加补缴，要金额和备注，按分去支付页；再打开列表就有这笔待支付的补缴
    @Test
    public void topUpNeedsAmountAndRemarkThenIsListed() {
        demandOrder("1");
        Activity detail = subOrder();
        tap(detail.findViewById(R.id.tv_repay));
        tap(openNext().findViewById(R.id.tv_next));
        RepayActivity a = (RepayActivity) openNext();
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请填写补缴金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tv_money)).setText("30");
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请填写补缴备注", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("加一次换药");
        tap(a.findViewById(R.id.tv_confirm));
        Intent next = nextStarted();
        assertEquals(NursePayActivity22.class.getName(), next.getComponent().getClassName());
        // arg0 carries the amount in fen, so 30 entered in yuan becomes 3000; arg3 is compared
        // exactly as the page passes it.
        assertEquals("3000 333", next.getStringExtra("arg0") + " " + next.getStringExtra("arg3"));
        tap(detail.findViewById(R.id.tv_repay));
        Activity list = openNext();
        // Reopening the top-up list must show the pending top-up just created once rc_tips has
        // loaded.
        waitFor(() -> count(list, R.id.rc_tips) == 1);
        View row = row(list.findViewById(R.id.rc_tips), 0);
        assertEquals("￥30.00 加一次换药 去支付", text(row, R.id.tv_money) + " " + text(row, R.id.tv_reason) + " " + text(row, R.id.tv_status));
    }

    // 一项服务两位就诊人、另一项一位；点第一项的第二位，再补缴，详情随之刷新，第二项照常列出（原先读第二位越界闪退）
    @Test
    public void subOrderRefreshesAfterPickingASecondPerson() {
        String id = demandOrder("1");
        JsonArray details = server.store().find("nurseOrders", "orderId", id).getAsJsonObject("demand")
                .getAsJsonArray("serviceList").get(0).getAsJsonObject().getAsJsonArray("serviceDetailList");
        // The first detail is copied before a patient is added to it, so the copy keeps one
        // patient while the original ends up with two. Swapping these steps would give both
        // entries two patients.
        details.add(details.get(0).deepCopy());
        JsonArray users = details.get(0).getAsJsonObject().getAsJsonArray("userList");
        users.add(users.get(0).deepCopy());
        tap(row(orderCard(nurseOrders()).findViewById(R.id.rc_data), 0).findViewById(R.id.ll_content));
        Activity detail = openNext();
        // Two rows confirm that the page rendered both service entries.
        waitFor(() -> count(detail, R.id.rc_data) == 2);
        tap(row(detail.findViewById(R.id.rc_data), 0).findViewById(R.id.rl2));
        // 后台那边第二项的就诊人改了名，刷新后才看得到
        details.get(1).getAsJsonObject().getAsJsonArray("userList").get(0).getAsJsonObject()
                .getAsJsonObject("homePatient").addProperty("name", "王五");
        tap(detail.findViewById(R.id.tv_repay));
        tap(openNext().findViewById(R.id.tv_next));
        RepayActivity a = (RepayActivity) openNext();
        ((EditText) a.findViewById(R.id.tv_money)).setText("30");
        ((EditText) a.findViewById(R.id.et_content)).setText("加一次换药");
        tap(a.findViewById(R.id.tv_confirm));
        // Row 1 is the second service entry; finding the new name there shows that the detail
        // refreshed after the top-up and still lists the entry that follows the two-patient one.
        waitFor(() -> "王五".equals(text(row(detail.findViewById(R.id.rc_data), 1), R.id.tv1)));
    }
}
