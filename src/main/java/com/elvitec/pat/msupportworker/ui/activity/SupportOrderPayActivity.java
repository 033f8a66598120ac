/*
 * Pays for one order through Alipay or WeChat on top of PayActivity. It also has a welfare path
 * for service type "1" when freeSelected is set. onCreate reads string extras: the amount in
 * cents, the order id and code, the service type and a validity time in seconds. It then starts
 * the optional countdown that closes the screen and requests Alipay pay data. Each provider
 * selection calls requestPay again, which stores payString, tradeNo and outTradeNo from the
 * response. onPay then hands payString to the Alipay SDK on a worker thread, or builds a WeChat
 * request from it. Alipay results come back through payHandler, and a success ends in
 * finishAndNotify.
 */
package com.elvitec.pat.msupportworker.ui.activity;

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
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.elvitec.pat.msupportworker.net.api.SupportOrderPayTask;
import com.elvitec.pat.msupportworker.net.req.SupportOrderPayReq;
import com.elvitec.pat.msupportworker.net.res.SupportOrderPayAliRes;
import com.elvitec.pat.msupportworker.ui.event.EmptyEvent;
import com.elvitec.pat.msupportworker.ui.event.PaySuccessful;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.activity.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportOrderPayActivity extends PayActivity {
    private String serviceType,orderCode,extraInfo1,extraInfo2,orderId;
    private double amount ;
    /**
     * Seconds left before the screen closes, where 0 means no countdown. It comes from extra arg2
     * or, for service type "334", from the pay response.
     */
    private int invalidSeconds = 30;
    private CountDownTimer countDownTimer;
    private String countDownText;
    /**
     * These three strings are the provider codes sent as payProvider.
     */
    private String ALIPAY_TYPE = "ALIPAY";
    private String WECHAT_TYPE = "WECHATPAY";
    private String WELFARE_TYPE = "WELFAREPAY";
    /**
     * Filled from the pay response and possibly overwritten when payHandler parses an Alipay
     * result.
     */
    private String tradeNo = "";
    /**
     * A single task is reused by every requestPay call, and each call installs a new listener on
     * it.
     */
    private SupportOrderPayTask payApi2;
    private String payType = "ALIPAY";
    /**
     * payString is the provider payload from the latest pay response. requestPay clears it before
     * each request, so onPay sees it empty until the new response arrives.
     */
    private String payString, outTradeNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1,"付款");
        serviceType = readStringExtra("arg3");
        orderCode = readStringExtra("arg4");
        extraInfo1 = readStringExtra("arg5");
        extraInfo2 = readStringExtra("arg6");
        orderId = readStringExtra("arg1");
        String payStr = readStringExtra("arg0");
        // An unparseable or missing arg2 becomes 0, which skips the countdown.
        invalidSeconds = NumberUtil.parseInt(readStringExtra("arg2"),0);
        // Example: arg0 "12345" gives amount 123.45, and setPatNum shows the text "123.45".
        amount = NumberUtil.parseDouble(payStr, 0.0) / 100.0;
        setPatNum("" + Double.parseDouble(payStr) / 100.0);
        if (invalidSeconds != 0){
            startCountdown(invalidSeconds);
        }
        freeRow.setVisibility(View.GONE);
        // The first request uses Alipay, so a payload is ready for the default choice. No loading
        // dialog is shown for this call.
        requestPay(ALIPAY_TYPE);
    }

    @Override
    protected void onAlipaySelected() {
        payType = ALIPAY_TYPE;
        requestPay(payType);
        // The dialog is shown after the request starts, and either callback of the request
        // dismisses it.
        showLoadingDialog();
    }

    @Override
    protected void onWechatSelected() {
        payType = WECHAT_TYPE;
        requestPay(payType);
        showLoadingDialog();
    }

    private void requestPay(String paymentMethod){
        app = (MainApplication) getApplication();
        String mLoginUserId = app.getUserPat().id;
        if (payApi2 == null) {
            payApi2 = new SupportOrderPayTask(this);
        }
        SupportOrderPayReq req = payApi2.getRequest();
        req.setOrderId(orderId);
        // The same orderId is sent both as the order id and as the order number.
        req.setOrderNumber(orderId);
        req.setLoginUserId(mLoginUserId);
        req.setPayProvider(paymentMethod);
        req.channel = "1";
        // The service type chooses the service name and the extra id field: the order code for
        // "334", id for "666" and rewardOrderId for "335". Other types add neither.
        if(TextUtils.equals("334", serviceType)){
            req.service = "smarthos.window.order.pay";
            req.setCode(orderCode);
        }else if(TextUtils.equals("666", serviceType)){
            req.service = "smarthos.examination.order.pay";
            req.setId(orderId);
        }else if(TextUtils.equals("335", serviceType)){
            req.service = "smarthos.home.reward.order.pay";
            req.rewardOrderId = orderId;
        }
        Log.e("re service ",req.service);
        Log.e("re req ",req.toString());
        payApi2.setListener(new SupportOrderPayTask.SupportOrderPayListener() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                SupportOrderPayAliRes resData = (SupportOrderPayAliRes) res;
                // A non-zero code shows nothing, and payString stays null from the reset before
                // the request.
                if(resData.getCode() == 0){
                    if (TextUtils.equals("1",serviceType)){
                        // For type "1", a response received while freeSelected is set ends the
                        // flow at once. Otherwise the response payload is stored.
                        if (freeSelected){
                            finishAndNotify();
                        }else{
                            SupportOrderPayAliRes.OrderDetails order = resData.getObj();
                            payString = order.getPay_str();
                            tradeNo = order.getTrade_no();
                            outTradeNo = order.getOut_trade_no();
                        }
                    }else{
                        SupportOrderPayAliRes.OrderDetails order = resData.getObj();
                        if (order != null){
                            payString = order.getPay_str();
                            tradeNo = order.getTrade_no();
                            outTradeNo = order.getOut_trade_no();
                            // Only for "334" does the response's invalidSeconds restart the
                            // countdown, replacing the one started from the extras.
                            if(TextUtils.equals("334", serviceType)){
                                invalidSeconds = order.getInvalidSeconds();
                                if (invalidSeconds != 0){
                                    startCountdown(invalidSeconds);
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // Cleared before the request, so a payload from the previously chosen provider is not sent
        // to the other one.
        payString = null;
        payApi2.doRequest();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Cancelling first keeps a single timer running. Example: time 90 gives 90000 ms with a tick
     * every second, and finishing closes the activity.
     */
    public void startCountdown(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(1000 * time, 1000) {
            @Override
            public void onTick(long l) {
                countDownText = formatCountDown(l);
                // The remaining time is the middle of the three coloured spans. The sentence asks
                // the user to pay within that time and says the order is cancelled when time runs
                // out.
                Spanned spanned = ColorTextUtils.getColorText(new String[]{"#666666","#f4888c","#666666"}, new String[]{"请在",formatCountDown(l),"内完成支付,超时订单自动取消"});
                setWaitSeconds(true,spanned);
            }
            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a millisecond duration as minutes and seconds. UTC keeps the device time zone from
     * shifting the value; for example, 90000 gives "01分30秒".
     */
    public static String formatCountDown(long l) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(l);
    }

    /**
     * alipaySelected true pays with Alipay and false with WeChat. Both use payString from the most
     * recent requestPay response, so that response must belong to the chosen provider.
     */
    @Override
    protected void onPay(boolean alipaySelected) {
        // The welfare path sends a new request with WELFAREPAY. The response handler then finishes
        // the flow because freeSelected is set.
        if (TextUtils.equals("1",serviceType) && freeSelected){
            requestPay(WELFARE_TYPE);
        }else{
            if (TextUtils.isEmpty(payString)){
                ToastUtil2.showToast("mPayStrAli为空");
            }else if(alipaySelected && !TextUtils.isEmpty(payString)){
                // PayTask.pay blocks, so it runs on a new thread. Its result string is sent to
                // payHandler with what 111.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(SupportOrderPayActivity.this);
                        String result = alipay.pay(payString, true);
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else{
                //微信
                if (!alipaySelected){
                    // WeChat needs the payload to be JSON, which means it must come from a request
                    // made with WECHATPAY.
                    launchWechatPay();
                }
            }
        }
    }

    private void launchWechatPay(){
        // Reads timestamp, sign, prepayid and nonceStr from payString. A missing key or text that
        // is not JSON raises JSONException, which shows a toast instead of launching WeChat.
        PayReq request = new PayReq();
        try {
            JSONObject obj = new JSONObject(payString);
            request.timeStamp = obj.getString("timestamp");
            request.sign = obj.getString("sign");
            request.prepayId = obj.getString("prepayid");
            request.nonceStr = obj.getString("nonceStr");
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            // Service type "334" uses one app and partner id pair, and every other type uses the
            // second pair. The same app id is registered before sendReq.
            if(TextUtils.equals("334", serviceType)){
                request.appId = "YOUR_WECHAT_APP_ID_1";
                request.partnerId = "YOUR_WECHAT_PARTNER_ID_1";
                msgApi.registerApp("YOUR_WECHAT_APP_ID_1");
            }else{
                request.appId = "YOUR_WECHAT_APP_ID_2";
                request.partnerId = "YOUR_WECHAT_PARTNER_ID_2";
                msgApi.registerApp("YOUR_WECHAT_APP_ID_2");
            }
            request.packageValue = "Sign=WXPay";
            msgApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111: {
                    String rawResult = (String) msg.obj;
                    //结果状态为6001时不做任何处理
                    if (!TextUtils.isEmpty(rawResult) && rawResult.contains("resultStatus={6001}")){
                        return;
                    }else{
                        int i = rawResult.indexOf("resultStatus");
                        int j = rawResult.indexOf("alipay_trade_app_pay_response");
                        int k = rawResult.indexOf("}",j);
                        String resultStatus;
                        String strPaySuccessful;
                        // "resultStatus" is 12 characters long, so substring(i+14, i+18) skips it
                        // and the next two characters and then takes four. Example:
                        // "resultStatus={9000}" gives "9000".
                        resultStatus = i < 0 ? "" : rawResult.substring(i+2+12,i+6+12);
                        // j+31 skips the 29-character key and the two characters after it, and the
                        // text runs up to and including the first "}" after the key. If either
                        // marker is missing, the result is an empty string.
                        strPaySuccessful = (j < 0 || k < 0) ? "" : rawResult.substring(j+2+29,k+1);
                        Gson gson = new Gson();
                        PaySuccessful paySuccessful = gson.fromJson(strPaySuccessful,PaySuccessful.class);
                        int m = strPaySuccessful.indexOf("trade_no");
                        int n = strPaySuccessful.indexOf("seller_id");
                        // Takes the 28 characters that end three characters before "seller_id".
                        // The n >= 31 check keeps the start index from going negative.
                        if (n >= 31) {
                            tradeNo = strPaySuccessful.substring(n-31,n-3);
                        }
                        Log.e("substring ",tradeNo);
                        Log.e("sss ",strPaySuccessful);
                        Log.e("resultStatus ",resultStatus);
                        Log.e("paySuccessful ",String.valueOf(paySuccessful));
                        // 9000 shows a payment-success toast and finishes; 8000 shows a toast
                        // saying the result is being confirmed; any other status shows a
                        // payment-failure toast.
                        if (TextUtils.equals("9000", resultStatus)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SupportOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    finishAndNotify();
                                }
                            });
                        } else if (TextUtils.equals("8000", resultStatus)) {
                            Toast.makeText(SupportOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SupportOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPaySuccess() {
        finishAndNotify();
    }

    /**
     * Posting EmptyEvent makes a registered SupportOrderListActivity reload from page 1. After
     * 1000 ms the order list is started, the dialog is dismissed and this screen closes.
     */
    private void finishAndNotify(){
        EventBus.getDefault().post(new EmptyEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(SupportOrderListActivity.class);
                dismissLoadingDialog();
                finish();
            }
        },1000);
    }
}
