/*
 * Tests the nurse order payment page and the hospital bill payment page, both of which pay through
 * the `PayTask` stub. The stub's result status is set through a static method, so it outlives a
 * single test; the `@After` method puts it back to null. `payUntil` keeps tapping pay until an
 * expected toast appears, because the pay string arrives asynchronously. `bill` opens the hospital
 * bill payment page by feeding an orderPay link to the web page's client.
 */
package dranodor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;

import dranodor.R;
import dranodor.nurse.NurseScreens;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.RewardActivity;
import dranodor.ui.activity.pay.HosMedicalPayActivity;
import dranodor.ui.activity.hos.HosMedicalActivity;

/**
 * 通用支付页与院内账单支付。支付宝替身回答未付，只有测试自己设成已付。
 */
public class NursePayTest extends NurseScreens {

    @After
    public void unpaid() {
        // Null returns the stub to its unpaid answer, so a "9000" set by one test cannot carry
        // into the next.
        PayTask.setResultStatusForTest(null);
    }

    /** 等支付串到了再点“支付”，直到出现给定的提示 */
    private void payUntil(Activity a, String toast) {
        // Each check taps pay again, since a tap made before the pay string has arrived gives no
        // result; the loop ends when the latest toast equals the expected one.
        waitFor(() -> {
            tap(a.findViewById(R.id.pay_tv));
            return toast.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
    }

    // 单人订单默认流程（home.order.pay），从订单列表的付款按钮打开
    @Test
    public void personOrderPayFailsUntilAlipayAnswersPaid() {
        String id = personOrder("0");
        tap(orderCard(nurseOrders()).findViewById(R.id.tv_pay));
        NursePayActivity a = (NursePayActivity) openNext();
        payUntil(a, "支付失败");
        // After the failed payment, the stored person order still has status "0".
        assertEquals("0", server.store().find("nursePersonOrders", "orderId", id).get("status").getAsString());
        // Once "9000" is set, the stub answers paid and the same page shows 支付成功.
        PayTask.setResultStatusForTest("9000");
        payUntil(a, "支付成功");
    }

    // 打赏单（"335"，home.reward.order.pay）：护士上门过的子订单里添加打赏，打赏列表里这笔去支付
    @Test
    public void rewardOrderGetsItsPayString() {
        String id = demandOrder("3");
        // 后台派了护士
        server.store().find("nurseOrders", "orderId", id).addProperty("nurseId", "nr1");
        // The sub-order detail offers the reward entry `tv_reward_money` for this status-"3" order
        // now that it has a nurse.
        Activity detail = subOrder();
        tap(detail.findViewById(R.id.tv_reward_money));
        tap(openNext().findViewById(R.id.tv_next));
        RewardActivity reward = (RewardActivity) openNext();
        ((EditText) reward.findViewById(R.id.et_money)).setText("20");
        tap(reward.findViewById(R.id.tv_save));
        // Saving a 20 reward starts `NursePayActivity`; the test does not open it and reaches the
        // reward through the reward list instead.
        assertEquals(NursePayActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(detail.findViewById(R.id.tv_reward_money));
        Activity list = openNext();
        waitFor(() -> count(list, R.id.rc_tips) == 1);
        RecyclerView tips = list.findViewById(R.id.rc_tips);
        // The tip row may not be laid out as soon as the count reaches one, so the test also waits
        // for its view holder.
        waitFor(() -> tips.findViewHolderForAdapterPosition(0) != null);
        tap(tips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status));
        NursePayActivity a = (NursePayActivity) openNext();
        // `arg0` carries the amount with two decimals and `arg3` carries the order type "335".
        assertEquals("20.00 335", a.getIntent().getStringExtra("arg0") + " " + a.getIntent().getStringExtra("arg3"));
        PayTask.setResultStatusForTest("9000");
        payUntil(a, "支付成功");
    }

    /** 首页“体检中心”打开医院服务网页；网页去付账单（tyapp://medical/orderPay?转码的账单），开出账单支付页 */
    private HosMedicalPayActivity bill(String orderId) {
        tap(mainScreen().findViewById(R.id.mdoc_tj_rl));
        Activity web = openStarted(HosMedicalActivity.class);
        WebView page = web.findViewById(modulebase.R.id.web_view);
        String bill = "{\"price\":\"58.5\",\"orderId\":\"" + orderId + "\",\"orderType\":\"p1\",\"hospitalId\":\"1\"}";
        // The bill JSON is URI-encoded and handed to the web view client's
        // `shouldOverrideUrlLoading` as if the page had navigated there, which starts the bill
        // payment page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tyapp://medical/orderPay?" + Uri.encode(bill));
        return openStarted(HosMedicalPayActivity.class);
    }

    // 网页给的账单 → medical/orderPay 取支付宝订单串 → 支付宝
    @Test
    public void hospitalBillPaysByAlipay() {
        login();
        PayTask.setResultStatusForTest("9000");
        HosMedicalPayActivity a = bill("W202601010001");
        tap(a.findViewById(R.id.pay_tv));
        waitToast("支付成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownHospitalBillShowsServerMessage() {
        login();
        // W-none is an order id the stub does not know; its error message comes back as a toast.
        HosMedicalPayActivity a = bill("W-none");
        tap(a.findViewById(R.id.pay_tv));
        waitToast("账单不存在");
    }
}
