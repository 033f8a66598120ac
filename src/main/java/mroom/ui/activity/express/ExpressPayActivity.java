/*
 * Pays for a delivery order on top of the PayDiscountsActivity flow. The price in cents comes from
 * the "arg2" extra; the order id, fee type, insurance data and optional free amount come from the
 * other extras. A base price of zero sends a zero-pay request at once. Otherwise the chosen
 * channel fetches a payment token from the server, caches it and calls submitPay. Later taps start
 * that channel's payment directly with the cached token until a price refresh clears it. On
 * success, a count event goes to the delivery list fragments and ExpressActivity is reopened with
 * "1" as its tab argument.
 */
package mroom.ui.activity.express;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.deduction.DeductionRequester;
import modulebase.ui.activity.PayDiscountsActivity;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.express.ExpressPayRequest;
import mroom.ui.d.express.ExpressDeliveryFragment;
import mroom.ui.d.express.ExpressListFragment;
import mroom.ui.event.CountMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ExpressPayActivity extends PayDiscountsActivity {
    private String orderId;
    private String feeType;
    private ExpressPayRequest payRequest;
    private TextView yibaoDesc, yibaoPrice;
    private View yibaoLayout;
    private String alipayToken;
    private String wechatToken;
    private String insuranceFlag;
    private String admRowid;
    /**
     * Free amount in cents, held as a string. When it parses to more than zero, the yibao row
     * shows it and the displayed total includes it.
     */
    private String freePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");

        orderId = readStringExtra("arg0");
        feeType = readStringExtra("arg1");
        insuranceFlag = readStringExtra("arg3");
        admRowid = readStringExtra("arg4");
        freePrice = readStringExtra("arg5");
        initPrice();
        // Runs before the yibao views are looked up, so when a free amount applies, the total set
        // by initPrice is overwritten below.
        onLoadingRetry();

        yibaoLayout = findViewById(R.id.rl_yibao);
        yibaoDesc = findViewById(R.id.tv_yibao_des);
        yibaoPrice = findViewById(R.id.price_yibao_tv);
        if (!TextUtils.isEmpty(freePrice)) {
            int freePriceInt = NumberUtil.parseInt(freePrice, 0);
            if (freePriceInt > 0) {
                yibaoLayout.setVisibility(View.VISIBLE);
                yibaoDesc.setText("减免金额");
                // Cents are divided by 100 before formatting; a free price of "250" becomes 2.5.
                yibaoPrice.setText(ColorTextUtils.formatPrice((double) freePriceInt / 100));

                int actualPrice = NumberUtil.parseInt(readStringExtra("arg2"), 0);
                // The shown total is the payable price plus the free amount. For example, "arg2"
                // "1000" and free "250" give (1000 + 250) / 100 = 12.5, while the payable price
                // set in initPrice stays 1000.
                totalPriceView.setText(ColorTextUtils.formatPrice((double) (freePriceInt + actualPrice) / 100));
            }
        }
    }

    private void initPrice() {
        int payPrice = NumberUtil.parseInt(readStringExtra("arg2"), 0);
        // Payable and total start as the same cents value. A missing or unparsable "arg2" gives 0,
        // which later sends payment down the zero-pay path.
        setPayablePrice(payPrice);
        setTotalPrice(payPrice);
    }

    @Override
    protected void onRequestCreated(DeductionRequester requester) {
        // Tags the deduction request with the logistics business type and this order's id, so
        // discounts are computed for this order.
        requester.setBizInfo("SHIPPING_LOGISTICS", orderId);
    }

    @Override
    protected void onBeforePriceRefresh() {
        // Clears both cached tokens, so after a price or discount change the next submission
        // fetches fresh payment info.
        alipayToken = "";
        wechatToken = "";
    }

    /**
     * 提交支付
     */
    @Override
    protected void onPaySubmitted(int id, String couponId, int score) {
        if (payRequest == null) {
            payRequest = new ExpressPayRequest(this);
            // Insurance data comes from fixed extras and is set only once, when the request is
            // first built. Coupon and points are set again on every submission.
            payRequest.setInsuranceInfo(insuranceFlag, admRowid);
        }
        payRequest.setCouponAndIntegral(couponId, score);
        // Reads the original "arg2" price again rather than the discounted payable amount, so only
        // an order whose base price is 0 takes the zero-pay branch.
        int actualPrice = NumberUtil.parseInt(readStringExtra("arg2"), 0);
        if (actualPrice == 0) {
            payRequest.setZeroPay();
            payRequest.setAlipayPayment(orderId, feeType);
            // The "22" tag marks the zero-pay reply, which handleServerMessage treats as paid. No
            // loading dialog is shown for this path.
            payRequest.doRequest("22");
            return;
        }
        switch (id) {
            // Channels 1 and 2 each fetch a token on first use, tagged "1" or "2" so the reply is
            // stored in the matching field. Case 1 hands its cached token to startAlipay, and case
            // 2 hands its token to payWithChannel2.
            case 1:
                if (TextUtils.isEmpty(alipayToken)) {
                    showLoadingDialog();
                    payRequest.setAlipayPayment(orderId, feeType);
                    payRequest.doRequest("1");
                } else {
                    startAlipay(alipayToken);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(wechatToken)) {
                    showLoadingDialog();
                    payRequest.setWechatPayment(orderId, feeType);
                    payRequest.doRequest("2");
                } else {
                    payWithChannel2(wechatToken);
                }
                break;
        }
    }

    @Override
    public void handleServerMessage(int requestId, Object bean, String msg, String tag) {
        dismissLoadingDialog();
        switch (requestId) {
            case ApiCallback.WHAT_SUCCEED:
                String object = (String) bean;
                // A body of exactly "success" ends payment at once. Any other body is taken as a
                // token or a zero-pay reply and is routed by its tag.
                if ("success".equals(object)) {
                    onPaySuccess();
                } else {
                    if ("22".equals(tag)) onPaySuccess();
                    if ("1".equals(tag)) alipayToken = object;
                    if ("2".equals(tag)) wechatToken = object;
                    // An empty body with no server message gets a fallback text, which is passed
                    // on to the base handler. A non-empty body, now cached under its tag, leads to
                    // submitPay.
                    if (TextUtils.isEmpty(object) && TextUtils.isEmpty(msg)) {
                        msg = "获取支付信息失败";
                    } else if (!TextUtils.isEmpty(object)) {
                        submitPay();
                    }
                }
                break;
            default:
                dismissLoadingDialog();
                break;
        }

        super.handleServerMessage(requestId, bean, msg, "");
    }

    @Override
    public void onAction(int source, int position, String... parameter) {
        // Dialog position 1 reopens ExpressActivity with no tab argument, so its pager stays on
        // the first page, and closes this screen.
        if (position == 1) {
            ActivityNavigator.startActivity(ExpressActivity.class);
            finish();
        }
    }

    @Override
    protected void onPaySuccess() {
        CountMessageEvent event = new CountMessageEvent();
        // The event names both delivery fragment classes, with count 1 and the order id as its
        // text, so those pages can act on the paid order.
        event.setClsName(ExpressDeliveryFragment.class, ExpressListFragment.class);
        event.count = 1;
        event.text = orderId;
        EventBus.getDefault().post(event);
        ActivityNavigator.startActivity(ExpressActivity.class, "1");
        finish();
    }
}
