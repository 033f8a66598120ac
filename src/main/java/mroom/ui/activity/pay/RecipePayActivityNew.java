/*
 * Shows the prescription payment screen and carries a payment through Alipay, WeChat or, for a
 * zero amount, a server status check. onCreate reads the amount, pay id, channel and countdown
 * from the intent extras and starts the timer. For a nonzero amount it also asks the server for a
 * pay string through requestPayOrder. The base class then calls selectAliPay or selectWechatPay to
 * request a pay string for the chosen provider. Its startPay call passes payString to the Alipay
 * SDK on a worker thread or to launchWechatSdk. Success ends in completePayment, which posts a
 * RefreshEvent and closes the screen, and the countdown closes it when time runs out.
 */
package mroom.ui.activity.pay;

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
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.BaseOrderActivity;
import module.model.event.AlipayResponse;

import mroom.net.req.prescription_new.RecipePayNewReq;
import mroom.net.res.prescription_new.RecipePayAliRes;

import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import mroom.data.net.manager.PayOrderRequest;
import mroom.data.net.manager.PayStatusRequest;
import modulebase.ui.event.RefreshEvent;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.text.ColorTextUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 处方付款（阿里、微信） 支付接口公用
 */

public class RecipePayActivityNew extends BaseOrderActivity {

    /**
     * Channel value from extra arg3. It picks the app id and merchant fallbacks in launchWechatSdk
     * and is sent as qrCode in the zero-amount status check.
     */
    private String payChannel;
    /**
     * Payment id from extra arg1, sent in both the pay-order and the pay-status request.
     */
    private String payId;
    /**
     * Amount in yuan: extra arg0 is divided by 100, so "1250" gives 12.5. Zero switches the whole
     * flow to the status check in startPay.
     */
    private double amount;
    private String outTradeNo;
    /**
     * Only one timer runs at a time, because startCountdown cancels the previous one; onDestroy
     * cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds from extra arg2, 0 when missing or unparsable; 0 means no countdown is started,
     * neither in onCreate nor after an order arrives.
     */
    private int timeoutSeconds = 30;
    private String countdownText;

    private String aliPayProvider = "ALIPAY"; // 阿里支付
    private String wechatPayProvider = "WECHATPAY";
    /**
     * Set from the pay-order response, then overwritten from the Alipay result slice in
     * resultHandler.
     */
    private String tradeNo = "";

    /**
     * Created on first use and then reused, so every later requestPayOrder call writes into the
     * same req object.
     */
    private PayOrderRequest payRequest;
    /**
     * Cleared before each pay-order request and filled only on a code-0 response, so startPay
     * refuses to pay while a request is pending or after it failed.
     */
    private String payString;//支付字符串

    /**
     * Built while the activity is constructed on the UI thread, so it handles messages on the main
     * looper and can show toasts directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 111 is the what value the Alipay thread in startPay sets on its message.
                case 111:
                    String resultText = String.valueOf(msg.obj);
                    // A result whose status is 6001 ends handling here with no toast.
                    if ((!TextUtils.isEmpty(resultText)) && resultText.contains("resultStatus={6001}")) {
                        return;
                    }
                    int i1 = resultText.indexOf("resultStatus");
                    int i2 = resultText.indexOf("alipay_trade_app_pay_response");
                    int i3 = resultText.indexOf("}", i2);

                    // Takes the four characters after "resultStatus={", for example
                    // "resultStatus={9000}" gives "9000".
                    String resultStatus = resultText.substring(i1 + 2 + "resultStatus".length(), i1 + "resultStatus".length() + 6);

                    // Runs from two characters past the response key through the first "}" after
                    // it (empty when the result has no response). Gson needs this slice to be a
                    // complete JSON object.
                    String responseJson = i2 < 0 ? "" : resultText.substring(i2 + 2 + "alipay_trade_app_pay_response".length(), i3 + 1);

                    AlipayResponse paySuccessful = new Gson().fromJson(responseJson, AlipayResponse.class);
                    int i4 = responseJson.indexOf("trade_no");
                    int i5 = responseJson.indexOf("seller_id");
                    // tradeNo is cut from a fixed window of 28 characters that ends three
                    // characters before the seller_id key; the guard keeps the start index from
                    // going negative.
                    if (i5 >= 31) {
                        tradeNo = responseJson.substring(i5 - 31, i5 - 3);
                    }

                    LogUtil.log("substring ", tradeNo);
                    LogUtil.log("sss ", responseJson);
                    LogUtil.log("resultStatus ", resultStatus);
                    LogUtil.log("paySuccessful ", String.valueOf(paySuccessful));

                    // 9000 shows success and completes the payment, 8000 only reports that the
                    // result is being confirmed and leaves the screen open, and any other status
                    // shows a failure toast.
                    if (TextUtils.equals("9000", resultStatus)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RecipePayActivityNew.this, "支付成功", Toast.LENGTH_SHORT).show();
                                // 自定义支付成功跳转
                                completePayment();
                            }
                        });
                    } else if (TextUtils.equals("8000", resultStatus)) {
                        Toast.makeText(RecipePayActivityNew.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecipePayActivityNew.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * 支付完成
     */
    private void completePayment() {
        // Called after Alipay 9000, a successful zero-amount status check and onPayFinished. The
        // RefreshEvent lets the prescription list reload.
        EventBus.getDefault().post(new RefreshEvent());

        // Hides the loading view and closes the screen one second after the event is posted, so
        // the success toast is already showing when the activity finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                finish();
            }
        }, 1000);
    }

    //微信支付
    private void launchWechatSdk() {

        // Fills a PayReq from the keys of payString; if any key is missing, JSONException skips
        // sendReq and only a toast is shown.
        PayReq request = new PayReq();
        try {
            JSONObject jsonObject = new JSONObject(payString);
            request.timeStamp = jsonObject.getString("timestamp");
            request.sign = jsonObject.getString("sign");
            request.prepayId = jsonObject.getString("prepayid");
            request.nonceStr = jsonObject.getString("nonceStr");
            request.appId = jsonObject.getString("appid");
            request.partnerId = jsonObject.getString("mchid");

            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            // Each channel branch fills an empty app id or merchant id with its own fallback
            // constant and then registers the app id that will be sent.
            if (TextUtils.equals("334", payChannel)) {
                if (TextUtils.isEmpty(request.appId)) {
                    request.appId = "YOUR_WECHAT_APP_ID";
                }
                if (TextUtils.isEmpty(request.partnerId)) {
                    request.partnerId = "YOUR_WECHAT_MCH_ID";
                }
                api.registerApp(request.appId);
            } else if (TextUtils.equals("666", payChannel)) {
                request.partnerId = jsonObject.getString("mchid");
                if (TextUtils.isEmpty(request.appId)) {
                    request.appId = "YOUR_WECHAT_APP_ID";
                }
                if (TextUtils.isEmpty(request.partnerId)) {
                    request.partnerId = "YOUR_OTHER_WECHAT_MCH_ID";
                }
                LogUtil.log("partnerId " + request.partnerId);
                api.registerApp(request.appId);
            } else {
                request.partnerId = jsonObject.getString("mchid");
                if (TextUtils.isEmpty(request.partnerId)) {
                    request.partnerId = "YOUR_OTHER_WECHAT_MCH_ID";
                }

                if (TextUtils.isEmpty(request.appId)) {
                    request.appId = "YOUR_OTHER_WECHAT_APP_ID";
                }
                api.registerApp(request.appId);
            }

            // Fixed package value that the WeChat SDK app-pay request expects.
            request.packageValue = "Sign=WXPay";
            api.sendReq(request);
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    /**
     * 获取支付字符串
     *
     * @param payProvider
     */
    private void requestPayOrder(String payProvider) {

        // Supplies the logged-in patient whose id is sent as loginUserId.
        userSession = (BaseApplication) getApplication();
        String patId = userSession.getUserPat().id;

        if (payRequest == null) {
            payRequest = new PayOrderRequest(this);
        }


        // The same req object is reused, so each field set here replaces the value from the
        // previous call.
        RecipePayNewReq recipePayReq = payRequest.getReq();
        recipePayReq.payId = payId;
        recipePayReq.loginUserId = patId;
        recipePayReq.payProvider = payProvider;
        // Cleared first so startPay cannot use a pay string from the other provider while this
        // request is in flight.
        payString = null;

        recipePayReq.channel = "1";


        Log.e("re service ", recipePayReq.service);
        Log.e("re req ", recipePayReq.toString());

        payRequest.setCallback(new PayOrderRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                RecipePayAliRes recipePayRes = (RecipePayAliRes) result;
                // Code 0 stores payString, tradeNo and outTradeNo for startPay. Any other code leaves
                // the pay string empty.
                if (recipePayRes.getCode() == 0) {
                    RecipePayAliRes.OrderDetails details = recipePayRes.getObj();

                    payString = details.getPay_str();
                    tradeNo = details.getTrade_no();
                    outTradeNo = details.getOut_trade_no();

                    //开始倒计时
                    if (timeoutSeconds != 0) {
                        startCountdown(timeoutSeconds);
                    }
                } else {
                    ToastUtil2.showToast("" + recipePayRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
            }
        });
        payRequest.doRequest();

    }

    /**
     * 支付宝支付
     */
    @Override
    protected void selectAliPay() {
        // With a zero amount no order is requested; startPay checks the status instead.
        if (amount != 0) {
            requestPayOrder(aliPayProvider);
            showLoading();
        }
    }

    /**
     * 微信支付
     */
    @Override
    protected void selectWechatPay() {
        // Same zero-amount rule as selectAliPay; the new request replaces any Alipay pay string
        // with a WeChat one.
        if (amount != 0) {
            requestPayOrder(wechatPayProvider);
            showLoading();
        }
    }

    @Override
    protected void onPayFinished() {
        completePayment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        payChannel = readStringExtra("arg3");//获取支付通道（334，666）
        String regSount = readStringExtra("arg4");
        String recipeId = readStringExtra("arg5");
        String recipeDetailId = readStringExtra("arg6");
        String orderType = readStringExtra("arg7");
        String nurseType = readStringExtra("arg8");
        payId = readStringExtra("arg1");

        String payS = readStringExtra("arg0");// 支付金额
        timeoutSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);//获取倒计时

        // Extra arg0 is in fen, for example "1250" becomes 12.5; an unparsable value becomes 0.0
        // and selects the zero-amount path.
        amount = (NumberUtil.parseDouble(payS, 0.0)) / 100.0;
        setAmount(payS);

        if (timeoutSeconds != 0) {
            startCountdown(timeoutSeconds);
        }

        // Both branches show the same views; the zero case differs only in not prefetching a pay
        // string.
        if (amount == 0) {
            insuranceView.setVisibility(View.GONE);
            aliPayView.setVisibility(View.VISIBLE);
            wechatPayView.setVisibility(View.VISIBLE);
        } else {
            insuranceView.setVisibility(View.GONE);
            aliPayView.setVisibility(View.VISIBLE);
            wechatPayView.setVisibility(View.VISIBLE);

            // A nonzero amount prefetches an Alipay pay string. Choosing WeChat later requests a
            // new one through selectWechatPay.
            requestPayOrder(aliPayProvider);
        }


    }

    @Override
    protected void onDestroy() {

        // Cancelled so the timer's onFinish cannot call finish after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 支付或调微信 支付宝接口
     *
     * @param isAlipay
     */
    @Override
    protected void startPay(boolean isAlipay) {

        // A zero amount uses no payment SDK: it asks the server for the pay status and completes
        // only when succ is true.
        if (amount == 0) {

            PayStatusRequest payStatusRequest = new PayStatusRequest(this);
            RecipePayNewReq recipePayReq = payStatusRequest.getReq();
            recipePayReq.loginUserId = userSession.getUserPat().id;
            recipePayReq.payId = payId;
            recipePayReq.qrCode = payChannel;

            payStatusRequest.setCallback(new PayStatusRequest.Callback() {
                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    RecipePayAliRes orderData = (RecipePayAliRes) result;

                    if (orderData.succ) {
                        // 自定义支付成功跳转
                        completePayment();
                    } else {
                        ToastUtil2.showToast("" + orderData.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    hideLoading();
                    ToastUtil2.showToast("" + error);
                }
            });
            payStatusRequest.doRequest();
            showLoading();
        } else {
            // payString is null until a code-0 pay-order response arrives, so this check covers
            // both providers.
            if (TextUtils.isEmpty(payString)) {
                ToastUtil2.showToast("获取支付信息失败,mPayStrAli为空");
                return;
            }

            if (isAlipay && !TextUtils.isEmpty(payString)) {
                // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and
                // posts the result string to resultHandler with what 111.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask payTask = new PayTask(RecipePayActivityNew.this);

                        String result = payTask.pay(payString, true);

                        Message message = new Message();
                        message.what = 111;
                        message.obj = result;

                        resultHandler.sendMessage(message);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } else if (!isAlipay) {
                launchWechatSdk();
            }
        }

    }

    /**
     * 格式化，将毫秒数转换成格式：mm分ss秒
     *
     * @param millis 毫秒时间
     * @return 转换后的字符串，例如 05分31秒
     */
    public static String formatCountdown(long millis) {
        // Formatting in GMT+0 treats the millis as a duration rather than a local time, so 331000
        // ms gives 05分31秒; only minutes and seconds are printed, so an hour or more wraps around.
        SimpleDateFormat df = new SimpleDateFormat("mm分ss秒");
        df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return df.format(millis);
    }

    /**
     * 启动倒计时
     *
     * @param time 倒计时时间，单位：s
     */
    public void startCountdown(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down the given seconds with a tick each second, and when time runs out the screen
        // closes without paying.
        countDownTimer = new CountDownTimer(time * 1000, 1 * 1000) {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onTick(long millis) {
                countdownText = formatCountdown(millis);

                // The three colours pair by index with the three text parts, so only the remaining
                // time is highlighted.
                Spanned spanned = ColorTextUtils.getColorText(
                        /* color, text */
                        new String[]{"#666666", "#f4888c", "#666666"},
                        new String[]{"请在", formatCountdown(millis), "内完成支付,超时订单自动取消"});

                showHint(true, spanned);

            }
        };

        countDownTimer.start();
    }
}
