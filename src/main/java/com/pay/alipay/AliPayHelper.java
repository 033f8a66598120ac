/*
 * Runs an Alipay PayTask for a server-signed order string on a new thread, then posts the raw
 * result to the main thread and maps it to one Listener call. The amount is parsed from the order
 * string before paying and passed to every callback. resultStatus 9000 maps to success and 6001 to
 * cancel. Anything else, including no status, is an error carrying memo or a default message.
 */
package com.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在后台线程调用 PayTask，按 resultStatus 回调（9000 成功，6001 取消，其余失败）
 */
public class AliPayHelper {

    public interface Listener {
        void onSuccess(double totalFee);

        void onCancel(double totalFee);

        /**
         * @param msg   resultStatus
         * @param extra 给用户看的说明（memo）
         */
        void onError(double totalFee, String msg, String extra);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public AliPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * @param orderInfo 服务端签好的订单串
     */
    public void pay(final String orderInfo) {
        // Parsed up front on the calling thread, so the callbacks get the same amount whatever the
        // result.
        final double totalFee = totalFee(orderInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, so it runs off the main thread.
                // true asks the SDK to show its loading indicator.
                final String result = new PayTask(activity).pay(orderInfo, true);
                // Hands the result back to the main thread, where listener callbacks may update
                // the UI.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result, totalFee);
                    }
                });
            }
        }).start();
    }

    private void onResult(String result, double totalFee) {
        // The listener is read when the result arrives, so one set after pay was called still gets
        // the result.
        if (listener == null) {
            return;
        }
        // A missing key gives null, which matches neither code and ends in onError.
        String status = value(result, "resultStatus");
        String memo = value(result, "memo");
        if ("9000".equals(status)) {
            listener.onSuccess(totalFee);
        } else if ("6001".equals(status)) {
            listener.onCancel(totalFee);
        } else {
            listener.onError(totalFee, status, TextUtils.isEmpty(memo) ? "支付失败" : memo);
        }
    }

    /**
     * 结果串 key={value};key={value} 里的值
     */
    static String value(String result, String key) {
        if (result == null) {
            return null;
        }
        for (String part : result.split(";")) {
            // Example: the part "resultStatus={9000}" matches. The substring starts after
            // "resultStatus={", at 12 + 2 = 14, and stops before the "}", giving "9000".
            if (part.startsWith(key + "={") && part.endsWith("}")) {
                return part.substring(key.length() + 2, part.length() - 1);
            }
        }
        return null;
    }

    /**
     * 订单串里的金额（total_amount 或 total_fee），没有时为 0
     */
    static double totalFee(String orderInfo) {
        if (orderInfo == null) {
            return 0;
        }
        // Example: in "a=1&total_amount=\"0.01\"&b=2" the second part matches, its quotes are
        // stripped, and 0.01 is returned.
        for (String part : orderInfo.split("&")) {
            int i = part.indexOf('=');
            // i > 0 skips parts with no "=" or an empty key.
            if (i > 0) {
                String k = part.substring(0, i);
                if (k.equals("total_amount") || k.equals("total_fee")) {
                    try {
                        return Double.parseDouble(part.substring(i + 1).replace("\"", ""));
                    } catch (NumberFormatException e) {
                        // The first matching key decides the result. An unparsable value returns 0
                        // without checking the other key.
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
}
