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
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
