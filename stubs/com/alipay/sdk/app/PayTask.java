// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). There is no Alipay client here, so
// pay() answers "not paid" (resultStatus 4000) in the format callers parse. Only a test may make it
// answer paid, through setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String NOT_PAID = "4000";
    private static volatile String testResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the status the next pay() calls answer with (e.g. "9000"); null restores unpaid. */
    public static void setResultStatusForTest(String status) {
        testResultStatus = status;
    }

    /** Answers like the real cashier: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus == null ? NOT_PAID : testResultStatus;
        String memo = "9000".equals(status) ? "" : "支付宝不可用，订单未支付";
        // The result carries the trade response in the cashier's layout (trade_no right before
        // seller_id), since callers cut the trade number out of it by position.
        String response = "{\"alipay_trade_app_pay_response\":{\"code\":\"" + ("9000".equals(status) ? "10000" : "40004")
                + "\",\"msg\":\"" + ("9000".equals(status) ? "Success" : "Business Failed")
                + "\",\"trade_no\":\"2000000000000000000000000000\",\"seller_id\":\"2088000000000000\"},\"sign_type\":\"RSA2\"}";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + response + "}";
    }
}
