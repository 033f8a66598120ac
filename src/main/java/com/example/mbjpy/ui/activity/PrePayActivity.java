/*
 * Payment screen for one order. It reads the amount, order id, expiry time and trade type from
 * extras "arg0" to "arg3", then requests Alipay prepay data at once. Choosing a provider requests
 * fresh prepay data for that provider, and each request stores the returned pay string in
 * payString. onPay hands that string to the Alipay SDK on a worker thread, whose result comes back
 * through payHandler, or to the WeChat SDK. Every success path ends in onPaySuccess, which posts
 * PaySuccessEvent and opens MDrugActivityOrder after one second.
 */
package com.example.mbjpy.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.mbjpy.net.req.PrePayReq;
import com.example.mbjpy.net.res.PrePayRes;
import com.example.mbjpy.ui.event.PaySuccessEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.library.baseui.util.number.NumberUtil;
import module.drug.app.net.manager.PrePayRequest;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.PayBaseActivity;

import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.library.baseui.util.date.DateUtil;

/**
 * 支付页
 */

public class PrePayActivity extends PayBaseActivity {
    private String orderId;
    /**
     * Defaults to 30, but onCreate overwrites it with the parsed "arg2" value.
     */
    private int countdownSeconds = 30;
    private CountDownTimer countDownTimer;
    /**
     * Reset to null at the start of each prepay request and filled from pay_str on success, so
     * onPay rejects a tap made while a request is in flight.
     */
    private String payString;
    private PrePayRes prePayRes;
    /**
     * These provider codes are sent as payProvider in the prepay request.
     */
    private String alipayProvider = "ALIPAY";
    private String wechatProvider = "WECHATPAY";
    private String onAccountProvider = "ONACCOUNT";
    private String tradeType, invalidTimeDesc;
    /**
     * Stays empty unless the Alipay result contains an alipay_trade_app_pay_response block.
     */
    private String thirdTradeNo = "";

    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and receives
     * results sent from the Alipay worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 111 matches the what value set on the message in onPay.
                case 111:
                    String msgss = String.valueOf(msg.obj);//得到返回码值，根据返回码值进行相关业务逻辑处理
                    // A result containing status 6001 or 5000 returns here with no toast and no
                    // parsing.
                    if (!TextUtils.isEmpty(msgss) && msgss.contains("resultStatus={6001}")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(msgss) && msgss.contains("resultStatus={5000}")) {
                        return;
                    }
                    int indexResultStatus = msgss.indexOf("resultStatus");
                    int indexAlipay_trade_app_pay_response = msgss.indexOf("alipay_trade_app_pay_response");
                    // Takes the four characters after "resultStatus={"; for
                    // "resultStatus={9000};..." with the key at index i, the span is i+14 to i+18,
                    // giving "9000".
                    String resultStatus = msgss.substring(indexResultStatus + "resultStatus".length() + 2, indexResultStatus + "resultStatus".length() + 6);

                    if (indexAlipay_trade_app_pay_response >= 0) {
                        // Cuts from two characters past the key name through the first "}" after
                        // the key, closing brace included.
                        String lastStr = msgss.substring(indexAlipay_trade_app_pay_response + "alipay_trade_app_pay_response".length() + 2, msgss.indexOf("}", indexAlipay_trade_app_pay_response) + 1);
                        lastStr.indexOf("trade_no");
                        int indexSellerId = lastStr.indexOf("seller_id");
                        // Takes the 28 characters that end three characters before "seller_id" in
                        // that block.
                        thirdTradeNo = lastStr.substring(indexSellerId - 31, indexSellerId - 3);
                    }

                    Log.e("msgss ", "" + msgss);
                    Log.e("resultStatus ", "" + resultStatus);
                    Log.e("mThirdTradeNo ", "" + thirdTradeNo);

                    // 9000 leads to the success path, 8000 shows a "result being confirmed" toast,
                    // and any other status shows a failure toast.
                    if (TextUtils.equals("9000", resultStatus)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                onPaySuccess();
                            }
                        });
                    } else if (TextUtils.equals("8000", resultStatus)) {
                        Toast.makeText(PrePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PrePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void onPaySuccess() {
        // The event is posted at once; the order list opens and this screen finishes only after
        // the 1000 ms delay.
        EventBus.getDefault().post(new PaySuccessEvent());
        //进入我的药品
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(MDrugActivityOrder.class);
                dismissLoadingDialog();
                PrePayActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * Builds a WeChat PayReq from the JSON in payString. A missing key makes getString throw,
     * which ends in the data-failure toast. An empty appid or mchid is replaced by the fixed
     * strings below. The app id is registered before sendReq.
     */
    private void startWechatPay() {
        PayReq req1 = new PayReq();
        JSONObject obj = null;
        try {
            obj = new JSONObject(payString);
            req1.timeStamp = obj.getString("timestamp");
            req1.sign = obj.getString("sign");
            req1.prepayId = obj.getString("prepayid");
            req1.nonceStr = obj.getString("nonceStr");
            req1.partnerId = obj.getString("mchid");
            req1.appId = obj.getString("appid");
            if (TextUtils.isEmpty(req1.appId)) {
                //  请确认key值
                req1.appId = "YOUR_WECHAT_APP_ID";
            }
            if(TextUtils.isEmpty(req1.partnerId)){
                req1.partnerId="YOUR_WECHAT_MCH_ID";
            }

            req1.packageValue = "Sign=WXPay";
            IWXAPI api = WXAPIFactory.createWXAPI(PrePayActivity.this, null);
            Log.e("partnerId ", "" + req1.partnerId);
            Log.e("appId ", "" + req1.appId);

            api.registerApp(req1.appId);
            api.sendReq(req1);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    @Override
    protected void onAlipaySelected() {
        // A fresh prepay request is sent so that payString matches the provider just chosen.
        requestPayment(alipayProvider);
        showLoading();
    }

    @Override
    protected void onWechatSelected() {
        requestPayment(wechatProvider);
        showLoading();
    }

    @Override
    protected void onPaySucceed() {
        Log.e("succ", "ssss");
        onPaySuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        headerView.setVisibility(View.GONE);

        tradeType = readStringExtra("arg3");
        orderId = readStringExtra("arg1");
        String money = readStringExtra("arg0");
        String time = readStringExtra("arg2");
        // The raw "arg2" string also feeds the expiry label below; 0 is passed as the fallback for
        // this parse.
        countdownSeconds = NumberUtil.parseInt(time, 0);

        NumberUtil.parseDouble(money, 0.0);
        setPayAmount(money);
        validTimeText.setText("有效期至：" + DateUtil.formatTime("" + time));
        // Prepares Alipay data up front, so a pay tap can succeed without first choosing a
        // provider.
        requestPayment(alipayProvider);

        UserPat userPat = application.getUserPat();
        // The on-account option shows only for a post-station admin whose trade type is "6666";
        // every other case hides it.
        if (userPat != null && userPat.postStationAdmin) {
            if (TextUtils.equals("6666", tradeType)) {
                onAccountView.setVisibility(View.VISIBLE);
            } else {
                onAccountView.setVisibility(View.GONE);
            }
        } else {
            onAccountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer, if present, so its callbacks cannot run after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取预支付信息
     */
    private PrePayRequest prePayRequest;

    /**
     * Reuses one lazily created PrePayRequest; each call overwrites its order, user, provider and
     * channel fields and replaces the callback before sending.
     */
    private void requestPayment(String provider) {
        application = (BaseApplication) getApplication();
        if (application.getUserPat() == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        String userId = application.getUserPat().id;
        if (prePayRequest == null) {
            prePayRequest = new PrePayRequest(this);
        }
        PrePayReq prePayReq = prePayRequest.getRequest();
        prePayReq.orderId = orderId;
        prePayReq.loginUserId = userId;
        prePayReq.payProvider = provider;
        payString = null;
        prePayReq.channel = "1";

        prePayRequest.setCallback(new PrePayRequest.Callback() {
            @Override
            public void onSuccess(Object s) {
                dismissLoadingDialog();
                prePayRes = (PrePayRes) s;
                if (prePayRes.code == 0) {
                    // With on-account pay active, a successful response goes straight to the
                    // success path without any payment SDK.
                    if (onAccountPay) {
                        onPaySuccess();
                    } else {
                        PrePayRes.PrePayObj obj = prePayRes.obj;
                        payString = obj.pay_str;
                        invalidTimeDesc = obj.invalidTimeDesc;
                    }
                } else {
                    ToastUtil2.showToast(prePayRes.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
            }
        });
        prePayRequest.doRequest();
    }

    @Override
    protected void onPay(boolean isAlipay) {

        // On-account payment skips the payString check and sends its own prepay request; the
        // callback completes it.
        if (onAccountPay) {
            requestPayment(onAccountProvider);
            return;
        }

        // Without usable prepay data, shows the server message if a response exists, otherwise a
        // generic failure toast.
        if (TextUtils.isEmpty(payString) || prePayRes == null || prePayRes.code != 0) {
            ToastUtil2.showToast(prePayRes == null ? "获取支付数据失败" : prePayRes.msg);
            return;
        }

        if (isAlipay && !TextUtils.isEmpty(payString)) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands
            // its result string to payHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PrePayActivity.this);

                    String result = alipay.pay(payString, true);
                    Log.e("result == ", "" + result);

                    Message msg = new Message();
                    msg.what = 111;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (!isAlipay) {
            startWechatPay();
        }
    }
}
