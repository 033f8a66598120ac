/*
 * Payment screen for a single order, built on PayActivity2. Intent extras give the amount (arg0,
 * divided by 100 into amount), the order number, the countdown seconds and the order type. Each
 * payment-method choice asks the server, through OrderPay, for pay data, which is kept in
 * payString, thirdTradeNo and outTradeNo. onPay then either hands payString to the Alipay PayTask
 * on a worker thread or builds a WeChat PayReq from it; when ownSelected is set, it sends an
 * ONACCOUNT zero-pay request instead. Alipay results come back through payHandler, which cuts the
 * status and trade number out of the result text. Every success path posts CartChangedEvent and
 * opens the order list after a one-second delay, and the countdown closes the screen when it runs
 * out.
 */
package com.example.mdrugs.ui.activity;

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
import com.example.mdrugs.net.req.OrderReq;
import com.example.mdrugs.net.request.OrderPay;
import com.example.mdrugs.net.res.OrderPayAliRes;
import com.example.mdrugs.ui.event.CartChangedEvent;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.activity.PayActivity2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugPayActivity extends PayActivity2 {

    private String orderType;
    private OrderPay orderApi;
    private OrderPayAliRes orderPayRes;
    private String orderNumber;
    /**
     * Seconds parsed from "arg2". 0, which is also the parse fallback, means no countdown is
     * started.
     */
    private int timeoutSeconds = 30;
    private CountDownTimer countDownTimer;
    private String remainingTimeText;
    /**
     * Cleared before every pay-info request and set only by a successful non-zero-pay response.
     * Until then, onPay refuses to start a payment.
     */
    private String payString;
    private double amount;
    private String payMethodAli = "ALIPAY";
    private String payMethodWechat = "WECHATPAY";
    private String payMethodOnAccount = "ONACCOUNT";
    //第三方流水号
    private String thirdTradeNo = "";
    //商户订单号
    private String outTradeNo = "";

    private String currentPayMethod = "ALIPAY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        freeOption.setVisibility(View.GONE);
        orderType = readStringExtra("arg3");
        orderNumber = readStringExtra("arg1");
        String patNum = readStringExtra("arg0");//分

        timeoutSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);
        // For example, "1250" gives 12.5, and unparseable text gives 0.0.
        amount = NumberUtil.parseDouble(patNum, 0.0) / 100;

        setPatNum(patNum);

        if (timeoutSeconds != 0) {
            startCountDown(timeoutSeconds);
        }
        // Alipay data is requested up front, so payString is ready if the user pays with the
        // default method.
        requestPayInfo(payMethodAli);
        // The own-account option is visible only for a user with postStationAdmin and order type
        // "6666"; every other case hides it.
        if(app.getUserPat().postStationAdmin){
            if(TextUtils.equals("6666",orderType)){
                ownOption.setVisibility(View.VISIBLE);
            }else{
                ownOption.setVisibility(View.GONE);
            }
        }else{
            ownOption.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAlipaySelected() {
        // Fetches fresh pay data for the chosen method. The request's listener dismisses the
        // loading dialog.
        requestPayInfo(payMethodAli);
        showLoading();
        currentPayMethod = payMethodAli;
    }

    @Override
    protected void onWechatSelected() {
        requestPayInfo(payMethodWechat);
        showLoading();
        currentPayMethod = payMethodWechat;
    }

    private void requestPayInfo(String payMethod) {
        // Re-reads app from the Application before taking the user id.
        app = (MainApplication) getApplication();
        String userId = app.getUserPat().id;
        if (orderApi == null) {
            orderApi = new OrderPay(this);
        }
        OrderReq orderRequest = orderApi.getRequest();
        orderRequest.setOrderNumber(orderNumber);
        orderRequest.setLoginUserId(userId);
        orderRequest.setPayProvider(payMethod);
        // Clearing payString first means onPay sees no pay data until this request succeeds.
        payString = null;
        orderRequest.channel="1";
        // With ownSelected set, the API switches to its zero-pay variant, and success goes
        // straight to paySuccess with no client SDK step.
        if (ownSelected) {
            orderApi.switchToZeroPay();
        } else {
            orderApi.switchToPay();
        }
        orderApi.setListener(new OrderPay.OrderPayListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                orderPayRes = (OrderPayAliRes) result;
                if (orderPayRes.getCode() == 0) {
                    if (ownSelected) {
                        paySuccess();
                    } else {
                        OrderPayAliRes.OrderDetails details = orderPayRes.getObj();
                        payString = details.getPay_str();
                        thirdTradeNo = details.getTrade_no();
                        outTradeNo = details.getOut_trade_no();
                    }
                } else {
                    ToastUtil2.showToast(orderPayRes.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        orderApi.doRequest();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy, so no later onTick or onFinish runs
        // against a destroyed activity.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void startCountDown(int seconds) {
        // Ticks once per second. For example, 900 seconds gives a 900000 ms timer whose first tick
        // shows about 15分00秒.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // remainingTimeText is stored, while the span formats the time again on its own.
                remainingTimeText = formatTime(millisUntilFinished);
                Spanned span = ColorTextUtils.getColorText(new String[]{"#666666", "#f4888c", "#666666"}, new String[]{"请在",
                        formatTime(millisUntilFinished), "内完成支付,超时订单自动取消"});
                showWaitSeconds(true, span);
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the payment screen closes.
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a duration by treating it as a time after the epoch in GMT, so no zone offset is
     * added. For example, 125000 ms gives "02分05秒". Only mm and ss are printed, so 3660000 ms
     * gives "01分00秒".
     */
    public static String formatTime(long millis) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("mm分ss秒");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return timeFormat.format(millis);
    }

    @Override
    protected void onPay(boolean isAliSelected) {
        // An own-account payment is completed by the ONACCOUNT request itself, through its
        // listener.
        if (ownSelected) {
            requestPayInfo(payMethodOnAccount);
            return;
        }

        // Paying needs a non-empty payString from a successful response; otherwise the server
        // message, or a generic failure text, is shown.
        if (!TextUtils.isEmpty(payString) && orderPayRes != null && orderPayRes.getCode() == 0) {
            if (isAliSelected && !TextUtils.isEmpty(payString)) {
                // PayTask.pay blocks, so it runs on a new thread and sends its result string to
                // payHandler with what = 111.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(DrugPayActivity.this);
                        String result = alipay.pay(payString, true);
                        Log.e("result == ", result);
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                if (!isAliSelected)
                    launchWechatPay();
            }
        } else {
            ToastUtil2.showToast(orderPayRes != null ? orderPayRes.getMsg() : "获取支付数据失败");
        }
    }

    /**
     * Reads timestamp, sign, prepayid and nonceStr from payString as JSON. A missing key or text
     * that is not JSON lands in the catch and shows a failure toast. App id, partner id and
     * package value are fixed here.
     */
    private void launchWechatPay() {
        IWXAPI msgApi = null;
        PayReq request = new PayReq();
        try {
            JSONObject json = new JSONObject(payString);
            request.timeStamp = json.getString("timestamp");
            request.sign = json.getString("sign");
            request.prepayId = json.getString("prepayid");
            request.nonceStr = json.getString("nonceStr");
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.packageValue = "Sign=WXPay";
            msgApi = WXAPIFactory.createWXAPI(this, null);
            Log.e("partnerId ", request.partnerId);
            Log.e("appId ", request.appId);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    @Override
    protected void onPaySuccess() {
        Log.e("succ", "ssss");
        paySuccess();
    }

    /**
     * First notifies EventBus subscribers such as DrugOrderListActivity so they reload. One second
     * later it opens the order list and closes this screen.
     */
    private void paySuccess() {
        EventBus.getDefault().post(new CartChangedEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(DrugOrderListActivity.class);
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:

                    String msgs = String.valueOf(msg.obj);
                    if (!TextUtils.isEmpty(msgs)) {
                        // A result containing resultStatus={6001} is dropped without any toast.
                        if (msgs.contains("resultStatus={6001}")) {
                            return;
                        }
                    }
                    // 按固定偏移从支付宝返回结果中截取状态码与交易号
                    int i = msgs.indexOf("resultStatus");

                    int j = msgs.indexOf("alipay_trade_app_pay_response");

                    int k = msgs.indexOf("}", j);
                    // Skips the 12 letters of resultStatus plus two characters, then takes four.
                    // For "resultStatus={9000};..." with i = 0 this is substring(14, 18) = "9000".
                    // Absent or too-short text gives "".
                    String resultStati = (i >= 0 && msgs.length() >= i + 12 + 2 + 4)
                            ? msgs.substring(i + 12 + 2, i + 12 + 2 + 4) : "";
                    // j + 29 + 2 skips the 29-character key and the two characters after it, and
                    // the slice runs up to and including the first "}" after the key. The trade
                    // number is then cut at a fixed distance before seller_id, only when seller_id
                    // is at least 31 characters in.
                    if (j >= 0 && k >= j + 29 + 2 - 1) {
                        String resultJson = msgs.substring(j + 29 + 2, k + 1);
                        int x = resultJson.indexOf("trade_no");

                        int y = resultJson.indexOf("seller_id");
                        if (y >= 31) {
                            thirdTradeNo = resultJson.substring(y - 31, y - 31 + 28);
                        }
                    }

                    Log.e("msgss ", msgs);
                    Log.e("resultStatus ", resultStati);
                    Log.e("mThirdTradeNo ", thirdTradeNo);
                    // "9000" leads to paySuccess and "8000" only shows a pending toast. Any other
                    // code, including "" from a failed cut, shows the failure toast.
                    if (TextUtils.equals("9000",
                            resultStati)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DrugPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                paySuccess();
                            }
                        });

                    } else if (TextUtils
                            .equals("8000",
                                    resultStati)) {

                        Toast.makeText(DrugPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        Toast.makeText(DrugPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };
}
