/*
 * Exercises two payment pages. The first test walks from the home tab's inpatient entry through
 * patient query, inpatient details and a custom 500 deposit to HosPayActivity. There it expects
 * the cashier's unpaid toast, an unpaid 500.00 row at the end of hosPrepays, and a confirm dialog
 * on back. The second test starts HosPayRegistrationActivity with the extras from book("s1"). It
 * reads the points and coupon lines, takes the points off the amount due, and expects a cancel
 * warning on back. dialogMessage fails unless the latest dialog is a showing HintDialog.
 */
package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedPayActivity;
import mhos.ui.activity.pay.HosPayActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import modulebase.ui.dialog.HintDialog;
import testsupport.BackendTest;

/**
 * 支付页的两个基类：PayActivity（住院预缴 HosPayActivity）与 PayDiscountsActivity
 * （挂号缴费 HosPayRegistrationActivity）。收银台替身答“未支付”。
 */
public class PayBaseTest extends BackendTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails here instead of reading a message from some other dialog.
        assertTrue(d instanceof HintDialog && d.isShowing());
        return ((TextView) d.findViewById(R.id.msg_tv)).getText().toString();
    }

    /**
     * 首页“住院管家”（登录回复带来的本人就诊人）点查询 → 住院详情 → 立即交费，自填 500 元 → 预缴支付页：支付宝默认选中；
     * 收银台答未支付 → 提示、预缴仍未付；再按返回 → 确认框
     */
    @Test
    public void unpaidAlipayKeepsScreenAndAsksBeforeLeaving() {
        loginThroughScreen();
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv1));
        HospitaliPatQueryActivity hub = openStarted(HospitaliPatQueryActivity.class);
        // The card number appears once the patient data has loaded. awaitReplies then lets the
        // remaining requests finish before tapping.
        waitFor(() -> text(hub, mhos.R.id.pat_card_id_tv).contains("0100012345"));
        awaitReplies();
        tap(hub.findViewById(mhos.R.id.hospital_pat_query_tv));
        Activity details = openStarted(HospitalizedDetailsActivity.class);
        waitFor(() -> "在院".equals(text(details, mhos.R.id.inhos_tpye_tv)));
        tap(details.findViewById(mhos.R.id.hospitalized_pay_tv));
        HospitalizedPayActivity deposit = openStarted(HospitalizedPayActivity.class);
        ((RadioButton) deposit.findViewById(mhos.R.id.pay_custom_rb)).setChecked(true);
        ((EditText) deposit.findViewById(mhos.R.id.price_et)).setText("500");
        tap(deposit.findViewById(mhos.R.id.pay_tv));
        HosPayActivity page = openStarted(HosPayActivity.class);

        tap(page.findViewById(R.id.pay_tv));
        waitFor(() -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> prepays = server.store().table("hosPrepays");
        // The last prepay row is the one this payment created, and the amount is stored with two
        // decimals: "500" becomes "500.00".
        JsonObject last = prepays.get(prepays.size() - 1);
        assertEquals("500.00", last.get("payAmount").getAsString());
        assertFalse(last.get("paid").getAsBoolean());

        // Back is called directly. The page does not finish until the dialog's left button is
        // tapped.
        page.onBackPressed();
        assertEquals("确定不支付？", dialogMessage());
        assertFalse(page.isFinishing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_tv));
        assertTrue(page.isFinishing());
    }

    /** 挂号 s1（10 元）确认后的支付页抵扣：积分（上限为金额一成）与可用优惠券（满50减10 不够满额）；勾选积分后应付减少；未付返回时提示订单会取消 */
    @Test
    public void deductionOffersPointsAndCoupons() {
        loginThroughScreen();
        HosPayRegistrationActivity page = start(HosPayRegistrationActivity.class, book("s1"));

        waitFor(() -> text(page, R.id.price_integral_num_tv).length() > 0);
        // Points are capped at one tenth of the 10.0 fee, giving 1.0 for 100 points.
        assertEquals("使用100积分,抵1.0元", text(page, R.id.price_integral_num_tv));
        // 满50减10 的券不到满额，不算可用
        assertEquals("无可用优惠券", text(page, R.id.price_discount_tv));
        assertEquals("10.0", text(page, R.id.pat_num_tv));
        tap(page.findViewById(R.id.price_integral_rl));
        // Taking the points lowers the amount due: 10.0 − 1.0 = 9.0.
        assertEquals("9.0", text(page, R.id.pat_num_tv));

        page.onBackPressed();
        assertEquals("您的订单已生经成，5分钟内不支付会自动取消", dialogMessage());
        // The page stays open behind the warning dialog.
        assertFalse(page.isFinishing());
    }
}
