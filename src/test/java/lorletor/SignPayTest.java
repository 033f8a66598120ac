/*
 * Tests the contract payment screen, reached by applying from the doctor's service packages.
 * open() waits for the discount info before returning. The first test submits payment, waits for
 * WXAPIFactory.lastRequest, and checks a prepayId built from the channel and the contract id. It
 * then switches to WeChat and repeats, with the contract still UNPAID. The second test marks the
 * contract PAID before submitting and expects a toast and no request.
 */
package lorletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lorletor.ui.activity.pay.MServiceSignPayActivity;

/**
 * 签约支付：取到支付信息后交给支付 SDK（替身不收款，签约仍未付）；已付清的签约不再给支付信息。
 */
public class SignPayTest extends SignScreens {

    /**
     * lastRequest is static, so it is cleared before each test; otherwise a request from an
     * earlier test could satisfy the waits.
     */
    @Before
    public void login() {
        loginThroughScreen();
        WXAPIFactory.lastRequest = null;
    }

    /**
     * 医生 d2 的名片点“签约”，服务包只有必选的 50 元基础服务，申请签约 → 支付页（待付 50 元的新签约）
     */
    private MServiceSignPayActivity open() {
        tap(servicePackages().findViewById(R.id.item_applysign_tv));
        MServiceSignPayActivity activity = openStarted(MServiceSignPayActivity.class);
        TextView coupons = activity.findViewById(R.id.price_discount_tv);
        // 抵扣信息（优惠券、积分）取回后才能付
        waitFor(() -> coupons.getText().length() > 0);
        assertEquals("50.0", ((TextView) activity.findViewById(R.id.pat_num_tv)).getText().toString());
        return activity;
    }

    private JsonObject contract(MServiceSignPayActivity activity) {
        // Finds the contract in the store by the "arg0" id extra the pay screen was started with.
        return server.store().find("contracts", "id", activity.getIntent().getStringExtra("arg0"));
    }

    @Test
    public void payInfoGoesToThePaySdkAndStaysUnpaid() {
        MServiceSignPayActivity activity = open();
        JsonObject contract = contract(activity);
        String id = contract.get("id").getAsString();
        tap(activity.findViewById(R.id.pay_submit_tv));
        waitFor(() -> WXAPIFactory.lastRequest != null);
        // No payment option was tapped, so the request uses the Alipay channel, and the prepayId
        // is "stub_alipay_" followed by the contract id.
        assertEquals("stub_alipay_" + id, ((PayReq) WXAPIFactory.lastRequest).prepayId);
        assertEquals("ALIPAY", contract.get("tradeChannel").getAsString());
        assertEquals("UNPAID", contract.get("payStatus").getAsString());

        // 换微信：另取一份支付信息
        WXAPIFactory.lastRequest = null;
        tap(activity.findViewById(R.id.pay_option_wx_rl));
        tap(activity.findViewById(R.id.pay_submit_tv));
        waitFor(() -> WXAPIFactory.lastRequest != null);
        assertEquals("stub_wechat_" + id, ((PayReq) WXAPIFactory.lastRequest).prepayId);
        assertEquals("UNPAID", contract.get("payStatus").getAsString());
    }

    @Test
    public void paidContractGetsNoPayInfo() {
        MServiceSignPayActivity activity = open();
        // The contract is marked PAID after the screen opened, so it is the submit step that has
        // to refuse payment.
        contract(activity).addProperty("payStatus", "PAID");
        tap(activity.findViewById(R.id.pay_submit_tv));
        waitFor(() -> "该签约无需支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(WXAPIFactory.lastRequest);
    }
}
