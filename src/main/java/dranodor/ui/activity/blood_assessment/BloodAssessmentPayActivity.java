/*
 * Runs the payment screen for one order. onCreate reads the order id, the amount in cents, the
 * countdown seconds and a channel type from extras, starts the countdown and requests payment data
 * with the default Alipay provider. Choosing a provider sends a first-time pay request, or a repay
 * request for channel type "333", and each response stores the pay string and trade numbers in
 * shared fields. startPay hands that string either to the Alipay SDK on a worker thread, whose
 * result returns through payHandler, or to the WeChat SDK. A success posts PayCompleteEvent and
 * closes the screen, and the countdown running out also closes it.
 */
package dranodor.ui.activity.blood_assessment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.elvitec.pat.msupportworker.ui.event.PaySuccessful;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.BaseOrderActivity;

import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.text.ColorTextUtils;

import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import dranodor.net.nurse.OrderPayRequest;
import dranodor.net.nurse.OrderRepayRequest;
import doc.ui.event.PayCompleteEvent;

public class BloodAssessmentPayActivity extends BaseOrderActivity {

    /**
     * Signed payment string from the latest successful pay or repay response. It is reset to null
     * whenever a new request starts, so startPay refuses to pay until that request's response has
     * arrived.
     */
    private String payStr;
    /**
     * Deadline in seconds, replaced in onCreate by the "arg2" extra; zero or an unparsable value
     * means no countdown is started.
     */
    private int countDownSeconds = 30;
    private String countDownText;
    private CountDownTimer countDownTimer;
    private String orderId;
    private String channelType;
    private double amount;

    /**
     * Provider codes sent with the request. currentProvider records the last one chosen and starts
     * as Alipay, which is what onCreate requests.
     */
    private String aliProvider = "ALIPAY";
    private String wechatProvider = "WECHATPAY";
    private String currentProvider = "ALIPAY";

    /**
     * Created on the first payOrder call and reused by later calls, with its request fields and
     * listener overwritten each time.
     */
    private OrderPayRequest orderPayTask;
    /**
     * Trade numbers copied from the latest successful pay or repay response.
     */
    private String tradeNo, outTradeNo;

    /**
     * Shared success path for the Alipay result and onPayFinished: it toasts and posts
     * PayCompleteEvent at once, then hides loading and finishes the activity one second later.
     */
    private void paySuccess() {
        ToastUtil2.showToast("支付成功");
        EventBus.getDefault().post(new PayCompleteEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                finish();
            }
        }, 1000);
    }

    /**
     * Builds a WeChat PayReq from the JSON in payStr. Every key must be present, because getString
     * throws JSONException on a missing key; that ends here with a failure toast and no request
     * sent.
     */
    private void payByWeChat() {
        PayReq payReq = new PayReq();
        try {
            JSONObject object = new JSONObject(payStr);
            payReq.timeStamp = object.getString("timestamp");
            payReq.sign = object.getString("sign");
            payReq.prepayId = object.getString("prepayid");
            payReq.nonceStr = object.getString("nonceStr");
            payReq.appId = object.getString("appid");
            payReq.partnerId = object.getString("mchid");


            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

            // The three channel branches differ only in which fallback app id and merchant id fill
            // an empty value, and each registers the final app id before sending.
            if (TextUtils.equals("334", channelType)) {

                if (TextUtils.isEmpty(payReq.appId)) {
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                }

                if (TextUtils.isEmpty(payReq.partnerId)) {
                    payReq.partnerId = "YOUR_WECHAT_MCH_ID";
                }
                wxApi.registerApp(payReq.appId);

            } else if (TextUtils.equals("666", channelType)) {
                payReq.partnerId = object.getString("mchid");

                if (TextUtils.isEmpty(payReq.appId)) {
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                }

                if (TextUtils.isEmpty(payReq.partnerId)) {
                    payReq.partnerId = "YOUR_OTHER_WECHAT_MCH_ID";
                }
                LogUtil.log("partnerId " + payReq.partnerId);
                wxApi.registerApp(payReq.appId);
            } else {
                payReq.partnerId = object.getString("mchid");
                if (TextUtils.isEmpty(payReq.partnerId)) {
                    payReq.partnerId = "YOUR_OTHER_WECHAT_MCH_ID";
                }

                if (TextUtils.isEmpty(payReq.appId)) {
                    payReq.appId = "YOUR_OTHER_WECHAT_APP_ID";
                }
                wxApi.registerApp(payReq.appId);
            }

            // The package value is fixed to the "Sign=WXPay" string that the WeChat SDK app-pay
            // request expects.
            payReq.packageValue = "Sign=WXPay";
            wxApi.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    /**
     * Repay variant used for channel "333". On code 0, if paySucceeded is already set it posts
     * PaySuccessful and closes the screen; otherwise it stores the new pay data as payOrder does.
     * A non-zero code toasts the server message, and onError only hides loading.
     */
    private void repayOrder(String paymentMethod) {
        OrderRepayRequest orderRepayTask = new OrderRepayRequest(this);
        OrderRepayReq req = orderRepayTask.getRequest();
        req.setLoginUserId(userSession.getUserPat().id);
        req.setOrderId(orderId);
        req.setPayProvider(paymentMethod);
        payStr = null;
        Log.e("req repay ", req.toString());
        Log.e("req repay se", req.service);
        orderRepayTask.setListener(new OrderRepayRequest.OrderRepayListener() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                OrderPayAliRes res = (OrderPayAliRes) result;
                if (res.getCode() == 0) {
                    if (paySucceeded) {
                        EventBus.getDefault().post(new PaySuccessful());
                        BloodAssessmentPayActivity.this.finish();
                    } else {


                        OrderPayAliRes.OrderDetails obj = res.getObj();
                        payStr = obj.getPay_str();
                        tradeNo = obj.getTrade_no();
                        outTradeNo = obj.getOut_trade_no();
                    }
                } else {
                    ToastUtil2.showToast("" + res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }
        });
        orderRepayTask.doRequest();
    }


    private void payOrder(String paymentMethod) {

        // Refreshes userSession from the application before reading the logged-in user id.
        userSession = (BaseApplication) getApplication();
        String loginUserId = userSession.getUserPat().id;
        if (orderPayTask == null) {
            orderPayTask = new OrderPayRequest(this);


        }
        OrderReq req = orderPayTask.getRequest();
        req.setOrderId(orderId);
        // The order id is sent as both the id and the order number.
        req.setOrderNumber(orderId);
        req.setLoginUserId(loginUserId);
        req.setPayProvider(paymentMethod);
        payStr = null;
        // Channel and service name are set on every call, overriding whatever the reused request
        // carried before.
        req.channel = "1";
        req.service = "smarthos.blood.fat.query.report.order.pay";
        Log.e("re req ", req.toString());
        orderPayTask.setListener(new OrderPayRequest.OrderPayListener() {
            @Override
            public void onSuccess(Object result) {

                hideLoading();
                OrderPayAliRes res = (OrderPayAliRes) result;
                // On code 0 the returned pay string and trade numbers replace the fields.
                // Otherwise the server message is shown and payStr stays null, so a later startPay
                // only shows the empty-string toast.
                if (res.getCode() == 0) {
                    OrderPayAliRes.OrderDetails obj = res.getObj();
                    payStr = obj.getPay_str();

                    tradeNo = obj.getTrade_no();
                    outTradeNo = obj.getOut_trade_no();
                } else {
                    ToastUtil2.showToast("" + res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();


            }
        });
        orderPayTask.doRequest();
    }


    /**
     * The request starts before showLoading; its listener calls hideLoading when the response or
     * an error arrives.
     */
    @Override
    protected void selectAliPay() {
        if (TextUtils.equals("333", channelType))//重新支付的类型
        {
            repayOrder(aliProvider);
        } else {
            payOrder(aliProvider);
        }

        showLoading();
        currentProvider = aliProvider;
    }

    @Override
    protected void selectWechatPay() {
        if (TextUtils.equals("333", channelType))//重新支付的类型
        {
            repayOrder(wechatProvider);
        } else {
            payOrder(wechatProvider);
        }

        showLoading();
        currentProvider = wechatProvider;
    }

    @Override
    protected void onPayFinished() {
        paySuccess();
    }

    /**
     * Needs payStr filled by a completed pay or repay response. If it is empty, this shows a toast
     * and returns without contacting either SDK.
     */
    @Override
    protected void startPay(boolean isAli) {
        if (TextUtils.isEmpty(payStr)) {
            ToastUtil2.showToast("mPayStrAli为空");
            return;
        }
        if (isAli && !TextUtils.isEmpty(payStr)) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts
            // the raw result string to payHandler with what set to 111.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(BloodAssessmentPayActivity.this);
                    String result = alipay.pay(payStr, true);

                    Message msg = new Message();
                    msg.what = 111;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            if (!isAli) {
                payByWeChat();
            }
        }
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there and can show
     * toasts directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    String result = String.valueOf(msg.obj);

                    // The status is the four characters starting 14 past the start of
                    // "resultStatus", which is the 12-letter key plus two characters. For
                    // "resultStatus={9000};memo=..." the key starts at 0, and substring(14, 18)
                    // yields "9000".
                    int resultStatusIndex = result.indexOf("resultStatus");
                    int resultStatusColonIndex = result.indexOf("}", result.indexOf("alipay_trade_app_pay_response"));
                    String resultStatus = result.substring(resultStatusIndex + 2 + 12, resultStatusIndex + 6 + 12);
                    // A result status of 6001 or 5000 returns quietly, with no toast.
                    if (TextUtils.equals("6001", resultStatus)) {
                        return;
                    } else if (TextUtils.equals("5000", resultStatus)) {
                        return;
                    }

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals("9000", resultStatus)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BloodAssessmentPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                paySuccess();
                            }
                        });

                    } else if (TextUtils.equals("8000", resultStatus)) {
                        // 8000 shows only a pending toast and leaves the screen open; every other
                        // status shows a failure toast.
                        Toast.makeText(BloodAssessmentPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BloodAssessmentPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarTextOnly(1, "付款");
        channelType = readStringExtra("arg3");
        orderId = readStringExtra("arg1");
        String amountArg = readStringExtra("arg0");
        countDownSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);
        // The amount arrives in cents, so "1250" becomes 12.5; an unparsable value becomes 0.0.
        amount = NumberUtil.parseDouble(amountArg, 0.0d) / 100.0d;
        setAmount("" + amount);
        if (countDownSeconds != 0) {
            startCountDown(countDownSeconds);
        }

        // Requests with currentProvider, which is Alipay at this point, through payOrder even for
        // channel "333", so pay data can be present before the user picks a method.
        payOrder(currentProvider);
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from running against the destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 倒计时
     */
    public static String formatCountDown(long time) {
        // Formats a duration in milliseconds as minutes and seconds. UTC keeps the device's offset
        // out, so 90000 becomes "01分30秒". Hours are not in the pattern, so 3660000 also gives
        // "01分00秒".
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format((time));
    }

    public void startCountDown(int totalTime) {
        // Ticks every second for totalTime seconds. Each tick redraws the hint with the remaining
        // time as the middle, differently colored segment, and onFinish closes the screen.
        countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countDownText = formatCountDown(millisUntilFinished);

                Spanned hint = ColorTextUtils.getColorText(new String[]{
                        "#666666",
                        "#f4888c",
                        "#666666"
                }, new String[]{
                        "请在",
                        formatCountDown(millisUntilFinished),
                        "内完成支付,超时订单自动取消"
                });

                showHint(true, hint);

            }
        };
        countDownTimer.start();
    }
}
