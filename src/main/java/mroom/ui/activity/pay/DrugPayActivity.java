/*
 * Pays for one prescription on the shared discounts payment page. The prescription id comes from
 * "arg0" and the price from "arg1". Deduction requests are tagged "RECIPE" with that id. On
 * submit, a payment key for the chosen channel is requested with where "1" or "2" unless one is
 * cached. Message 404 then either finishes the payment on "success" or caches the key and resumes
 * payment. Success posts an IndexMessageEvent and returns to the prescription details page. Any
 * price refresh empties the cached keys.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.baseui.util.number.NumberUtil;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.deduction.DeductionRequester;
import modulebase.ui.activity.PayDiscountsActivity;

import mroom.net.pay.DrugPayTask;
import mroom.ui.activity.drugs.DrugPreDetailsActivity;
import mroom.ui.activity.drugs.DrugPresActivity;
import mroom.ui.event.IndexMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 处方支付
 */
public class DrugPayActivity extends PayDiscountsActivity {

    /**
     * payKeyFirst and payKeySecond cache the keys for channels 1 and 2. An empty value means a new
     * key must be requested.
     */
    private String payKeyFirst, payKeySecond, recipeId;

    public DrugPayTask drugPayRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "支付");
        recipeId = readStringExtra("arg0");
        initPrice();
        onLoadingRetry();
    }

    private void initPrice() {
        String arg1 = readStringExtra("arg1");
        // arg1 is parsed as an int and falls back to 0 when it is missing or not a number. The
        // same value becomes both the payable and the total price.
        int intState = NumberUtil.parseInt(arg1, 0);
        setPayablePrice(intState);
        setTotalPrice(intState);
    }

    @Override
    protected void onRequestCreated(DeductionRequester request) {
        request.setBizInfo("RECIPE", recipeId);
    }

    @Override
    protected void onBeforePriceRefresh() {
        // Keys fetched for the old price are dropped, so the next submit requests new ones.
        payKeyFirst = "";
        payKeySecond = "";
    }

    @Override
    protected void onPaySubmitted(int checkedId, final String id, int jf) {
        if (drugPayRequest == null) {
            drugPayRequest = new DrugPayTask(this);
        }
        drugPayRequest.setOrderId(recipeId);
        // Coupon id and points are set again on every submit, so the latest choice is sent.
        drugPayRequest.setCouponAndIntegral(id, jf);
        // Channel 1 pays through startAlipay and channel 2 through payWithChannel1. Other ids do
        // nothing.
        if (checkedId == 1) {
            if (TextUtils.isEmpty(payKeyFirst)) {
                showLoadingDialog();
                drugPayRequest.selectAlipay();
                // The where tag "1" routes the returned key into payKeyFirst in
                // handleServerMessage; "2" does the same for payKeySecond.
                drugPayRequest.doRequest("1");
            } else {
                startAlipay(payKeyFirst);
            }
        } else if (checkedId == 2) {
            if (TextUtils.isEmpty(payKeySecond)) {
                showLoadingDialog();
                drugPayRequest.selectWechat();
                drugPayRequest.doRequest("2");
            } else {
                payWithChannel1(payKeySecond);
            }
        }
    }

    @Override
    public void handleServerMessage(int what, Object o, String msg, String where) {
        // The loading dialog closes for every message, whatever its code.
        dismissLoadingDialog();
        switch (what) {
            case 404:
                String result = (String) o;
                // "success" means the order is already paid. A non-empty string is a payment key:
                // it is stored under its where tag, and submitPay runs again with the key now
                // cached.
                if ("success".equals(result)) {
                    onPaySuccess();
                } else if (!TextUtils.isEmpty(result)) {
                    if ("1".equals(where))
                        payKeyFirst = result;
                    if ("2".equals(where))
                        payKeySecond = result;
                    if (TextUtils.isEmpty(result) && TextUtils.isEmpty(msg)) {
                        msg = "获取支付信息失败";
                    } else {
                        if (!TextUtils.isEmpty(result)) {
                            submitPay();
                        }
                    }
                } else {
                    // An empty or null result swaps msg for a failure text before the base class
                    // gets it.
                    msg = "获取支付信息失败";
                }
                break;
            case 600:
                ToastUtil2.showToast("支付失败");
                break;
            default:
                break;
        }
        super.handleServerMessage(what, o, msg, "");
    }

    /**
     * 支付成功
     */
    @Override
    protected void onPaySuccess() {
        // Index 2 with the prescription id, addressed to the details and list pages.
        IndexMessageEvent event = new IndexMessageEvent();
        event.index = 2;
        event.value = recipeId;
        event.setClsName(DrugPreDetailsActivity.class, DrugPresActivity.class);
        EventBus.getDefault().post(event);

        // Clears the activities above the details page and closes this one.
        ActivityNavigator.startActivityClearTop(DrugPreDetailsActivity.class);
        finish();
    }
}
