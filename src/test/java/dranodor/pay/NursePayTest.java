package dranodor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;

import com.brivinia.fenhuangpat.ui.activity.MainApplication;

import dranodor.R;
import dranodor.nurse.NurseScreens;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.RewardActivity;
import dranodor.ui.activity.pay.HosMedicalPayActivity;
import dranodor.ui.bean.PayBean;
import org.robolectric.RuntimeEnvironment;

/**
 * 通用支付页（PAY-1）与院内账单支付（PAY-5）。支付宝替身回答未付，只有测试自己设成已付。
 */
public class NursePayTest extends NurseScreens {

    @After
    public void unpaid() {
        PayTask.setResultStatusForTest(null);
    }

    /** 等支付串到了再点“支付”，直到出现给定的提示 */
    private void payUntil(android.app.Activity a, String toast) {
        waitFor(() -> {
            a.findViewById(R.id.pay_tv).performClick();
            return toast.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
    }

    // PAY-1：单人订单默认流程（home.order.pay），从路由名打开
    @Test
    public void personOrderPayFailsUntilAlipayAnswersPaid() {
        login();
        String id = call("{service:'smarthos.home.order.save',loginUserId:'1',detailId:'ns1',patientId:'np1',"
                + "addressId:'na1',doorDate:'2026-01-01 08:00:00',amount:1}").getAsJsonObject("obj").get("id").getAsString();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        @SuppressWarnings("unchecked")
        Class<NursePayActivity> route = (Class<NursePayActivity>) app.getActivityClass("NursePayActivity");
        NursePayActivity a = open(route, null, "100.00", id, "1800");
        payUntil(a, "支付失败");
        assertEquals("0", server.store().find("nursePersonOrders", "orderId", id).get("status").getAsString());
        PayTask.setResultStatusForTest("9000");
        payUntil(a, "支付成功");
    }

    // PAY-1：打赏单（"335"，home.reward.order.pay）
    @Test
    public void rewardOrderGetsItsPayString() {
        login();
        RewardActivity reward = open(RewardActivity.class, null, "no1", "nurse1", "NURSE");
        ((EditText) reward.findViewById(R.id.et_money)).setText("20");
        reward.findViewById(R.id.tv_save).performClick();
        Intent next = nextStarted();
        assertEquals("335", next.getStringExtra("arg3"));
        NursePayActivity a = open(NursePayActivity.class, null, next.getStringExtra("arg0"), next.getStringExtra("arg1"),
                next.getStringExtra("arg2"), "335");
        PayTask.setResultStatusForTest("9000");
        payUntil(a, "支付成功");
    }

    private PayBean bill(String orderId) {
        PayBean bean = new PayBean();
        bean.price = "58.5";
        bean.orderId = orderId;
        bean.orderType = "p1";
        bean.hospitalId = "1";
        return bean;
    }

    // PAY-5：网页给的账单 → medical/orderPay 取支付宝订单串 → 支付宝
    @Test
    public void hospitalBillPaysByAlipay() {
        login();
        PayTask.setResultStatusForTest("9000");
        HosMedicalPayActivity a = open(HosMedicalPayActivity.class, bill("W202601010001"));
        a.findViewById(R.id.pay_tv).performClick();
        waitToast("支付成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownHospitalBillShowsServerMessage() {
        login();
        HosMedicalPayActivity a = open(HosMedicalPayActivity.class, bill("W-none"));
        a.findViewById(R.id.pay_tv).performClick();
        waitToast("账单不存在");
    }
}
