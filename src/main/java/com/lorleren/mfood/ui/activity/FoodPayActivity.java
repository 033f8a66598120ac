/*
 * Runs the food-order payment screen: it reads the order id, amount in cents, timeout and a source
 * flag from the launching intent, starts a countdown that closes the screen, and asks the server
 * for payment data up front. Choosing Alipay or WeChat re-requests that data with the matching
 * provider code, and the response fills payInfo and the trade numbers that onPay later hands to
 * the chosen SDK. Alipay results come back from a worker thread through resultHandler, while the
 * on-account path completes straight from the server response. Every success path ends in
 * onPaySucceeded, which posts list-refresh events and opens the success screen.
 */
package com.lorleren.mfood.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorleren.mfood.net.req.FoodOrderReq;
import com.lorleren.mfood.net.res.OrderPayAliRes;
import com.lorleren.mfood.ui.event.RefreshFoodListEvent;
import com.lorleren.mfood.ui.event.RefreshFoodListPayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.text.ColorTextUtils;
import app.network.core.manager.order.OrderRequestClient;

import modulebase.ui.activity.PayBaseActivity;
import modulebase.ui.activity.BaseApplication;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class FoodPayActivity extends PayBaseActivity {
    private CountDownTimer countDownTimer;
    private String payInfo;
    /**
     * Overwritten in onCreate from the intent, where a missing or unparsable value becomes 0 and
     * disables the countdown.
     */
    private int timeoutSeconds = 30;
    private OrderPayAliRes payResponse;
    private double amount;
    private OrderRequestClient orderRequest;
    private String alipayProviderCode = "ALIPAY";
    private String wechatProviderCode = "WECHATPAY";
    private String onAccountProviderCode = "ONACCOUNT";
    private String orderId;
    private String countdownText;
    private String outTradeNo;
    /**
     * Set both from the server response and from the Alipay result text, so it holds whichever was
     * written last.
     */
    private String thirdTradeNo = "";
    private String sourceFlag;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views and show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    String pay_result = String.valueOf(msg.obj);
                    // These two statuses return without any toast and without finishing the
                    // screen.
                    if (!TextUtils.isEmpty(pay_result) && pay_result.contains("resultStatus={6001}")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(pay_result) && pay_result.contains("resultStatus={5000}")) {
                        return;
                    }
                    // Extract the result status and the trade number from the Alipay result text
                    int resultStartIndex = pay_result.indexOf("resultStatus");
                    int thirdtradeIndex = pay_result.indexOf("alipay_trade_app_pay_response");
                    int tradeEndIndex = pay_result.indexOf("}", thirdtradeIndex);
                    // Skips the 12 characters of "resultStatus" plus two more and takes four
                    // characters; for "resultStatus={9000};..." starting at 0 this is
                    // substring(14, 18), which gives "9000".
                    String resultStatus = pay_result.substring(resultStartIndex + 2 + 12, resultStartIndex + 6 + 12);
                    // Skips the 29-character key plus two characters and keeps everything up to
                    // and including the first closing brace after it; the result is empty when the
                    // key is absent.
                    String esultContent = thirdtradeIndex < 0 ? "" : pay_result.substring(thirdtradeIndex + 2 + 29, tradeEndIndex + 1);
                    int esultContentTradeIndex = esultContent.indexOf("trade_no");
                    int esultContentSellerIndex = esultContent.indexOf("seller_id");
                    // The guard keeps the start offset non-negative; the kept text is the 28
                    // characters that end three characters before "seller_id".
                    if (esultContentSellerIndex >= 31) {
                        thirdTradeNo = esultContent.substring(esultContentSellerIndex - 31, esultContentSellerIndex - 3);
                    }
                    Log.e("msgss ", pay_result);
                    Log.e("resultStatus ", resultStatus);
                    Log.e("mThirdTradeNo ", thirdTradeNo);

                    // Only "9000" leads to onPaySucceeded; "8000" and every other status just show
                    // a toast and leave the screen open.
                    if (TextUtils.equals("9000", resultStatus)) {
                        FoodPayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FoodPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                onPaySucceeded();
                            }
                        });
                    } else if (TextUtils.equals("8000", resultStatus)) {
                        Toast.makeText(FoodPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FoodPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finishes at once but opens the success screen only after a 1000 ms delay, after posting both
     * refresh events so list screens reload.
     */
    private void onPaySucceeded() {
        finish();
        EventBus.getDefault().post(new RefreshFoodListEvent());
        EventBus.getDefault().post(new RefreshFoodListPayEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(PaySuccessActivity.class);
                FoodPayActivity.this.hideLoading();
                FoodPayActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * Copies the fields of the server's pay string into a WeChat PayReq; getString throws
     * JSONException when a key is missing, which lands in the catch and shows a toast.
     */
    private void launchWechatPay() {
        PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        try {
            JSONObject obj = new JSONObject(payInfo);
            request.timeStamp = obj.getString("timestamp");
            request.sign = obj.getString("sign");
            request.prepayId = obj.getString("prepayid");
            request.nonceStr = obj.getString("nonceStr");
            request.partnerId = obj.getString("mchid");
            request.appId = "YOUR_WECHAT_APP_ID";
            request.packageValue = "Sign=WXPay";

            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            Log.e("partnerId ", request.partnerId);
            Log.e("appId ", request.appId);
            // Fall back to the default merchant id when none is returned
            if (TextUtils.isEmpty(request.partnerId)) {
                request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            }
            msgApi.registerApp("YOUR_WECHAT_APP_ID");

            msgApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    @Override
    protected void onAlipaySelected() {
        requestPayOrder(alipayProviderCode);
        showLoadingDialog();
    }

    @Override
    protected void onWechatSelected() {
        requestPayOrder(wechatProviderCode);
        showLoadingDialog();
    }

    @Override
    protected void onPaySucceed() {
        Log.e("succ", "ssss");
        onPaySucceeded();
    }

    /**
     * Takes seconds and ticks once a second; for 900 the timer runs 900000 ms and finish is called
     * when it ends.
     */
    public void startCountdown(int durationSeconds) {
        countDownTimer = new CountDownTimer(durationSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Kept in a field as well as shown, so the latest remaining time is available
                // outside the tick.
                countdownText = formatCountdown(millisUntilFinished);
                Spanned spanned = ColorTextUtils.getColorText(new String[]{"#666666",
                                "#f4888c",
                                "#666666"},
                        new String[]{"请在",
                                formatCountdown(millisUntilFinished),
                                "内完成支付,超时订单自动取消"});
                validTimeText.setText(spanned);
            }

            @Override
            public void onFinish() {
                FoodPayActivity.this.finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        headerView.setVisibility(View.GONE);

        sourceFlag = readStringExtra("arg3");
        orderId = readStringExtra("arg1");
        String dueAmount = readStringExtra("arg0");
        // Zero, whether passed or from a failed parse, means no countdown is started.
        timeoutSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);
        // The amount arrives in cents: "1250" becomes 12.5 and is shown as "12.5".
        amount = NumberUtil.parseDouble(dueAmount, 0.0) / 100;
        setPayAmount("" + amount);
        if (timeoutSeconds != 0) {
            startCountdown(timeoutSeconds);
        }

        // Fetches Alipay data right away so payInfo is usually ready when the user taps pay
        // without changing provider.
        requestPayOrder(alipayProviderCode);

        // The on-account option is shown only to users flagged postStationAdmin who arrived with
        // source flag "6666".
        if (app.getUserPat().postStationAdmin) {
            if (TextUtils.equals("6666", sourceFlag)) {
                onAccountView.setVisibility(View.VISIBLE);
            } else {
                onAccountView.setVisibility(View.GONE);
            }
        } else {
            onAccountView.setVisibility(View.GONE);
        }
        footerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void requestPayOrder(String providerCode) {
        // One OrderRequestClient is created lazily and reused, so each call edits its shared
        // request and replaces the callback before sending.
        app = (BaseApplication) getApplication();
        String loginUserId = app.getUserPat().id;
        if (orderRequest == null) {
            orderRequest = new OrderRequestClient(this);
        }
        FoodOrderReq req = orderRequest.getRequest();
        req.orderId = orderId;
        req.setLoginUserId(loginUserId);
        req.setPayProvider(providerCode);
        req.channel = "1";

        orderRequest.setCallback(new OrderRequestClient.Callback() {
            @Override
            public void onSuccess(Object responseObj) {
                dismissLoadingDialog();
                payResponse = (OrderPayAliRes) responseObj;
                if (payResponse.getCode() == 0) {
                    // On-account payment has no SDK step: a zero code from the server completes
                    // the payment.
                    if (onAccountPay) {
                        onPaySucceeded();
                    } else {
                        // Stores the pay string and trade numbers for onPay; a later request
                        // overwrites them.
                        OrderPayAliRes.OrderDetails details = payResponse.getObj();
                        payInfo = details.getPay_str();
                        thirdTradeNo = details.getTrade_no();
                        outTradeNo = details.getOut_trade_no();
                    }
                } else {
                    ToastUtil2.showToast(payResponse.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error + "");
            }
        });
        orderRequest.doRequest();
    }

    /**
     * With the zone at GMT+0 the millisecond count is formatted as a duration: 125000 becomes
     * "02分05秒". Only minutes and seconds are printed, so 3700000 ms shows "01分40秒".
     */
    public static String formatCountdown(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(milliSeconds);
    }

    @Override
    protected void onPay(final boolean isAlipay) {
        // On-account payment goes through the server request and finishes in its callback.
        if (onAccountPay) {
            requestPayOrder(onAccountProviderCode);
        } else {
            // A pay string from a successful response must be present; otherwise the server
            // message, if any, is shown and nothing is launched.
            if (TextUtils.isEmpty(payInfo) || payResponse.getCode() != 0) {
                if (payResponse != null) {
                    ToastUtil2.showToast(payResponse.getMsg() + "");
                }
                return;
            }

            if (isAlipay && !TextUtils.isEmpty(payInfo)) {
                // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and
                // the result text is handed back as message 111.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(FoodPayActivity.this);
                        String result = alipay.pay(payInfo, true);
                        Log.e("result == ", result);
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = result;
                        resultHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (!isAlipay) {
                launchWechatPay();
            }
        }
    }
}
