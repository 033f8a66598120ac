package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.nurse.RepayActivity;
import dranodor.ui.activity.nurse2.ApplyRewardSuccActivity2;
import dranodor.ui.activity.nurse2.JudgeActivity2;
import dranodor.ui.activity.nurse2.NurseOrderDetailsActivity2_2;
import dranodor.ui.activity.nurse2.NursePayActivity22;
import dranodor.ui.activity.nurse2.RefundActivity2;

/**
 * 上门护理订单的售后（NUR-12 子订单与评价、NUR-13 退款、NUR-14 补缴）。
 */
public class NursingAfterSaleTest extends NurseScreens {

    /** 提交一张需求单，订单改成给定状态，返回订单号 */
    private String order(String status) {
        login();
        call("{service:'smarthos.home.demand.add',loginUserId:'1',serviceDetailId:'ns1',"
                + "homePatientIds:'np1',addressId:'na1',doorDate:'2026-01-01 08:00:00'}");
        String id = call("{service:'smarthos.home.demand.submit',loginUserId:'1'}").getAsJsonObject("obj")
                .get("orderId").getAsString();
        server.store().find("nurseOrders", "orderId", id).addProperty("status", status);
        return id;
    }

    // NUR-12
    @Test
    public void subOrderListsServicesAndReviewIsSaved() {
        String id = order("2");
        String detailId = id + "-" + call("{service:'smarthos.home.order.next.list',loginUserId:'1'}")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonObject("demandOrderDetail").getAsJsonArray("orderDetailList").get(0).getAsJsonObject()
                .get("classificationId").getAsString();
        Activity detail = open(NurseOrderDetailsActivity2_2.class, null, detailId, "REMAND", detailId);
        waitFor(() -> count(detail, R.id.rc_data) > 0);

        GetNurseOrderListRes.OrganizationServiceObj2 service = new GetNurseOrderListRes.OrganizationServiceObj2();
        service.serviceId = "ns1";
        service.serviceName = "上门打针";
        ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> services = new ArrayList<>();
        services.add(service);
        JudgeActivity2 judge = open(JudgeActivity2.class, services, detailId);
        judge.findViewById(R.id.tv_next).performClick();
        waitToast("评价成功");
        assertTrue(judge.isFinishing());
        // 评价过的订单不能再评
        judge.findViewById(R.id.tv_next).performClick();
        waitToast("该订单还不能评价");
    }

    // NUR-13
    @Test
    public void refundNeedsReasonThenSucceeds() {
        String id = order("1");
        RefundActivity2 a = open(RefundActivity2.class, null, "1", id, "", "REMAND", id);
        a.findViewById(R.id.tv_next).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_reason)).setText("时间冲突");
        a.findViewById(R.id.tv_next).performClick();
        Intent next = nextStarted();
        assertEquals(ApplyRewardSuccActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("9", server.store().find("nurseOrders", "orderId", id).get("status").getAsString());
    }

    // NUR-14
    @Test
    public void topUpNeedsAmountAndRemarkThenPays() {
        String id = order("1");
        RepayActivity a = open(RepayActivity.class, null, id, "666", "");
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写补缴金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tv_money)).setText("30");
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写补缴备注", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("加一次换药");
        a.findViewById(R.id.tv_confirm).performClick();
        Intent next = nextStarted();
        assertEquals(NursePayActivity22.class.getName(), next.getComponent().getClassName());
        assertEquals("3000", next.getStringExtra("arg0"));
        assertEquals("333", next.getStringExtra("arg3"));
        JsonObject pay = call("{service:'smarthos.home.order.next.catch.pay',loginUserId:'1',payProvider:'ALIPAY',"
                + "orderCatchId:'" + next.getStringExtra("arg1") + "'}");
        assertEquals(0, pay.get("code").getAsInt());
    }
}
