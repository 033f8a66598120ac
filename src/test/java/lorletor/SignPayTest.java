package lorletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorletor.ui.activity.pay.MServiceSignPayActivity;
import modulebase.net.manager.ApiUrls;
import testsupport.BackendTest;

/**
 * CON-5 签约支付：取到支付信息后交给支付 SDK（替身不收款，签约仍未付）；已付清的签约不再给支付信息。
 */
public class SignPayTest extends BackendTest {

    @Before
    public void unpaidContract() {
        ApiUrls.setToken(server.store().login(server.store().userByMobile("13800000000")));
        JsonObject c = server.store().find("contracts", "id", "ct1").deepCopy();
        c.addProperty("id", "ct9");
        c.addProperty("contractPrice", 15000);
        c.addProperty("status", "WAITCONTRACT");
        c.addProperty("payStatus", "UNPAID");
        server.store().table("contracts").add(c);
        WXAPIFactory.lastRequest = null;
    }

    private MServiceSignPayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MServiceSignPayActivity.class);
        intent.putExtra("arg0", "ct9");
        intent.putExtra("arg1", "15000");
        MServiceSignPayActivity activity = Robolectric.buildActivity(MServiceSignPayActivity.class, intent).setup().get();
        TextView coupons = activity.findViewById(R.id.price_discount_tv);
        // 抵扣信息（优惠券、积分）取回后才能付
        waitFor(() -> coupons.getText().length() > 0);
        assertEquals("150.0", ((TextView) activity.findViewById(R.id.pat_num_tv)).getText().toString());
        return activity;
    }

    @Test
    public void payInfoGoesToThePaySdkAndStaysUnpaid() {
        MServiceSignPayActivity activity = open();
        activity.findViewById(R.id.pay_submit_tv).performClick();
        waitFor(() -> WXAPIFactory.lastRequest != null);
        assertEquals("stub_alipay_ct9", ((PayReq) WXAPIFactory.lastRequest).prepayId);
        JsonObject contract = server.store().find("contracts", "id", "ct9");
        assertEquals("ALIPAY", contract.get("tradeChannel").getAsString());
        assertEquals("UNPAID", contract.get("payStatus").getAsString());

        // 换微信：另取一份支付信息
        WXAPIFactory.lastRequest = null;
        activity.findViewById(R.id.pay_option_wx_rl).performClick();
        activity.findViewById(R.id.pay_submit_tv).performClick();
        waitFor(() -> WXAPIFactory.lastRequest != null);
        assertEquals("stub_wechat_ct9", ((PayReq) WXAPIFactory.lastRequest).prepayId);
        assertEquals("UNPAID", contract.get("payStatus").getAsString());
    }

    @Test
    public void paidContractGetsNoPayInfo() {
        MServiceSignPayActivity activity = open();
        server.store().find("contracts", "id", "ct9").addProperty("payStatus", "PAID");
        activity.findViewById(R.id.pay_submit_tv).performClick();
        waitFor(() -> "该签约无需支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(WXAPIFactory.lastRequest);
    }
}
