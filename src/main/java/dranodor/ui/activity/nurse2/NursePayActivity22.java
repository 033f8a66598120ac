/*
 * Runs the checkout screen for one order. It reads the amount, order id, time limit, scene,
 * channel and hint from the launching intent, picks which pay options to show, and asks the server
 * for a pay string through either the first-time pay request or the repay request. onPay later
 * consumes that string: it goes to the Alipay SDK on a worker thread or to the WeChat SDK, while
 * free, service-package and on-account payments skip the SDK. Alipay results come back through
 * payHandler, and each success path posts OrderChangedEvent and closes the screen, at once or
 * after one second, sometimes opening a follow-up screen. A countdown started from the intent, or
 * from a scene "334" response, closes the screen when it runs out.
 */
package dranodor.ui.activity.nurse2;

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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.activity.PayActivity2;

import dranodor.net.nurse.OrderPayRequest;
import dranodor.net.nurse.OrderRepayRequest;
import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderCreatedEvent;
import dranodor.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NursePayActivity22 extends PayActivity2 {

    private OrderPayRequest orderService;
    /**
     * Set only by a successful pay or repay response and cleared before each new request, so onPay
     * cannot send a string that was fetched for a different provider.
     */
    private String payString;//支付需要的数据

    /**
     * Compared against fixed codes ("1", "333", "334", "335", "444", "666", "6666") to choose the
     * request to send, the options to show and where a successful payment leads.
     */
    private String payScene;//支付场景
    private String channelCode;//   通道号
    private String orderFlag;//   订单标记
    private String orderId;    //订单ID
    private String extraInfo;    //提示

    /**
     * Held in main currency units because the intent value is divided by 100, so "1250" gives
     * 12.5. Zero switches the screen to the free option.
     */
    private double payAmount;//支付金额
    /**
     * onCreate overwrites this with the intent value, which falls back to 0 when missing or
     * unparsable. A value of 0 hides the countdown instead of starting it.
     */
    private int invalidSeconds = 30;//秒
    private CountDownTimer countDownTimer;
    private String countdownText;//剩余时间

    private String alipayProvider = "ALIPAY";//支付宝
    private String wechatProvider = "WECHATPAY";//微信支付
    private String welfareProvider = "WELFAREPAY";//服务包
    private String onAccountProvider = "ONACCOUNT";//月结

    private OrderCreatedEvent orderBean;

    /**
     * Filled from the pay response. payHandler also overwrites tradeNo with text cut from the
     * Alipay result.
     */
    private String tradeNo = "";
    private String outTradeNo = "";
    private String selectedProvider = "ALIPAY";//当前选中的支付方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same serialized "bean" extra is handed to the success screen by onPaySuccess2. When
        // it is absent, that screen is skipped and the activity just finishes.
        orderBean = (OrderCreatedEvent) getIntent().getSerializableExtra("bean");

        setBarTextOnly(1, "付款");
        payScene = readStringExtra("arg3");//支付场景
        channelCode = readStringExtra("arg4");//通道号
        orderFlag = readStringExtra("arg5");//标记
        extraInfo = readStringExtra("arg6");//提示

        orderId = readStringExtra("arg1");//订单Id
        String sPayNum = readStringExtra("arg0");//￥
        invalidSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);//秒
        // Parsing falls back to 0.0, so a missing amount is treated as free.
        payAmount = NumberUtil.parseDouble(sPayNum, 0.0) / 100; //支付金额

        setPatNum(payAmount + "");
        if (invalidSeconds != 0) {
            startCountdown(invalidSeconds);
        } else {
            waitSecondsView.setVisibility(View.GONE);
        }
        // Scene "1" shows the hint and selects the service-package option without any request.
        // Other scenes prefetch an Alipay pay string, so the default option is ready when the user
        // taps pay.
        if (TextUtils.equals("1", payScene)) {
            showHint(extraInfo);

            if (payAmount == 0) {
                freeOption.setVisibility(View.VISIBLE);
                alipayOption.setVisibility(View.GONE);
                wechatOption.setVisibility(View.GONE);
            } else {
                freeOption.setVisibility(View.GONE);
                alipayOption.setVisibility(View.VISIBLE);
                wechatOption.setVisibility(View.VISIBLE);
            }
            selectFree();
        } else if (TextUtils.equals("333", payScene)) {
            freeOption.setVisibility(View.VISIBLE);
            submitRepayOrder(alipayProvider);
        } else {
            freeOption.setVisibility(View.GONE);
            submitPayOrder(alipayProvider);
        }

        // The on-account option appears only for post-station admins, and then only for scene
        // "6666" or for repay scene "333" on channel "6666".
        if (app.getUserPat().postStationAdmin) {
            if (TextUtils.equals("6666", payScene)) {
                ownOption.setVisibility(View.VISIBLE);
            } else {
                ownOption.setVisibility(View.GONE);
                if (TextUtils.equals("333", payScene) && TextUtils.equals("6666", channelCode)) {
                    ownOption.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ownOption.setVisibility(View.GONE);
        }

        // This block runs after all scene branches, so it has the final say over the free, Alipay
        // and WeChat options in every scene. For example, scene "333" first shows freeOption, but
        // with an amount of 12.5 this block hides it again.
        if (payAmount == 0) {
            freeOption.setVisibility(View.VISIBLE);
            alipayOption.setVisibility(View.GONE);
            wechatOption.setVisibility(View.GONE);
        } else {
            freeOption.setVisibility(View.GONE);
            alipayOption.setVisibility(View.VISIBLE);
            wechatOption.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 再次支付订单
     *
     * @param payProvider 支付方式
     */
    private void submitRepayOrder(String payProvider) {
        // A new request object is built on each call, unlike submitPayOrder, which reuses one.
        OrderRepayRequest request = new OrderRepayRequest(this);

        OrderRepayReq req = request.getRequest();
        req.setLoginUserId(app.getUserPat().id);
        req.setOrderId(orderId);
        req.setPayProvider(payProvider);
        payString = null;
        Log.e("req repay ", req.toString());
        Log.e("req repay se", req.service);

        // This is the same scene/channel pair that switches submitPayOrder to the on-account
        // service.
        if (TextUtils.equals("333", payScene) && TextUtils.equals("6666", channelCode)) {
            request.markNextCatchPay();
        } else {
            request.markConsumableCatchPay();
        }

        request.setListener(new OrderRepayRequest.OrderRepayListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                OrderPayAliRes res = (OrderPayAliRes) obj;
                if (res.getCode() == 0) {
                    // An on-account choice or a zero amount counts as paid once the server returns
                    // code 0. The service-package choice only refreshes the order list. Any other
                    // choice just stores the pay string and trade numbers for onPay.
                    if (ownSelected || payAmount == 0) {
                        onPaySuccess2();
                    } else {
                        if (freeSelected) {
                            //服务包
                            EventBus.getDefault().post(new OrderRefreshEvent());
                            finish();
                        } else {
                            OrderPayAliRes.OrderDetails obj1 = res.getObj();
                            payString = obj1.getPay_str();
                            tradeNo = obj1.getTrade_no();
                            outTradeNo = obj1.getOut_trade_no();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
            }
        });
        request.doRequest();
    }


    @Override
    protected void onAlipaySelected() {
        // The pay string depends on the provider, so each switch fetches a new one. The request
        // listener dismisses the loading dialog on both success and error.
        if (TextUtils.equals("333", payScene)) {
            submitRepayOrder(alipayProvider);
        } else {
            submitPayOrder(alipayProvider);
        }

        showLoadingDialog();
        selectedProvider = alipayProvider;
    }

    @Override
    protected void onWechatSelected() {
        if (TextUtils.equals("333", payScene)) {
            submitRepayOrder(wechatProvider);
        } else {
            submitPayOrder(wechatProvider);
        }

        showLoadingDialog();
        selectedProvider = wechatProvider;

    }


    private void submitPayOrder(String payProvider) {
        app = (MainApplication) getApplication();
        String loginUserId = app.getUserPat().id;
        // One request object is reused, and its listener is set again on every call.
        if (orderService == null) {
            orderService = new OrderPayRequest(this);
        }

        OrderReq req = orderService.getRequest();
        req.setOrderId(orderId);
        // The order id is sent both as the id and as the order number.
        req.setOrderNumber(orderId);
        req.setLoginUserId(loginUserId);
        req.setPayProvider(payProvider);
        payString = null;
        req.channel = "1";
        req.service = "smarthos.home.order.next.pay";

        if (TextUtils.equals("6666", channelCode) && TextUtils.equals("333", payScene)) {
            req.service = "smarthos.home.order.next.onaccount.pay";
        }
        Log.e("re service ", req.service);
        Log.e("re req ", req.toString());
        orderService.setListener(new OrderPayRequest.OrderPayListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                OrderPayAliRes res = (OrderPayAliRes) obj;
                if (res.getCode() == 0) {
                    // Scene "1" with the service package counts as paid here, unlike in the repay
                    // listener. Every other case keeps the pay string for onPay.
                    if (ownSelected || payAmount == 0) {
                        onPaySuccess2();
                    } else {
                        if (TextUtils.equals("1", payScene)) {
                            if (freeSelected) {//服务包
                                onPaySuccess2();
                            } else {
                                OrderPayAliRes.OrderDetails obj1 = res.getObj();
                                payString = obj1.getPay_str();
                                tradeNo = obj1.getTrade_no();
                                outTradeNo = obj1.getOut_trade_no();
                            }
                        } else {
                            OrderPayAliRes.OrderDetails obj1 = res.getObj();
                            payString = obj1.getPay_str();
                            tradeNo = obj1.getTrade_no();
                            outTradeNo = obj1.getOut_trade_no();

                            // Scene "334" takes its time limit from the response rather than from
                            // the intent. It restarts the countdown, and startCountdown cancels
                            // any running timer first.
                            if (TextUtils.equals("334", payScene)) {
                                invalidSeconds = obj1.getInvalidSeconds();
                                if (invalidSeconds != 0) {
                                    startCountdown(invalidSeconds);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
            }
        });
        orderService.doRequest();
    }


    @Override
    protected void onDestroy() {
        // Stops the timer so that onTick no longer updates views and onFinish no longer calls
        // finish after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * 剩余多少秒
     */
    public void startCountdown(int maxTime) {
        // Keeps at most one timer running, because a scene "334" response can restart the
        // countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Converts seconds to milliseconds and ticks once a second. For example, 30 gives 30000 ms
        // and about 30 label updates, then onFinish closes the screen.
        countDownTimer = new CountDownTimer(maxTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText = formatCountdown(millisUntilFinished);
                Spanned mTitleTime = ColorTextUtils.getColorText(
                        new String[]{"#666666", "#f4888c", "#666666"},
                        new String[]{"请在", formatCountdown(millisUntilFinished), "内完成支付,超时订单自动取消"}
                );
                showWaitSeconds(true, mTitleTime);
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a duration as if it were a time since the epoch. The UTC zone keeps the local offset
     * from shifting the minutes. For example, 125000 ms gives "02分05秒". Only minutes and seconds
     * are printed, so an hour or more wraps: 3660000 gives "01分00秒".
     */
    public static String formatCountdown(long millisUntilFinished) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(millisUntilFinished);
    }


    @Override
    protected void onPay(boolean alipaySelected) {
        // Checks run in order: on-account first, then zero amount, then the service package per
        // scene. Only after those does it fall back to the fetched pay string.
        if (ownSelected) {
            submitPayOrder(onAccountProvider);
            return;
        }

        if (payAmount == 0) {
            submitPayOrder(welfareProvider);
            return;
        }

        if (TextUtils.equals("1", payScene) && freeSelected) {
            submitPayOrder(welfareProvider);

        } else if (TextUtils.equals("333", payScene) && freeSelected) {
            submitRepayOrder(welfareProvider);
        } else {//支付宝或微信支付
            if (TextUtils.isEmpty(payString)) {
                ToastUtil2.showToast("mPayStrAli为空");
                return;
            }
            if (alipaySelected && !TextUtils.isEmpty(payString)) {
                // PayTask.pay blocks, so it runs on a new thread. The result string returns to the
                // main thread through payHandler with what = 111.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(NursePayActivity22.this);
                        //调用支付接口，获取支付结果
                        String result = alipay.pay(payString, true);
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (!alipaySelected) {
                launchWechatPay();
            }
        }
    }


    //微信支付
    private void launchWechatPay() {
        // Reads four fields from the pay string as JSON. A malformed string or a missing field
        // raises JSONException, which shows a toast and sends nothing.
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payString);
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("nonceStr");
            //先注册
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            // Scene "334" uses the first app id and partner pair, and all other scenes use the
            // second. The API is registered with the same app id before sendReq.
            if (TextUtils.equals("334", payScene)) {
                req.appId = "YOUR_WECHAT_APP_ID_1";
                req.partnerId = "YOUR_WECHAT_PARTNER_ID_1";
                api.registerApp("YOUR_WECHAT_APP_ID_1");
            } else {
                req.appId = "YOUR_WECHAT_APP_ID_2";
                req.partnerId = "YOUR_WECHAT_PARTNER_ID_2";
                api.registerApp("YOUR_WECHAT_APP_ID_2");
            }

            req.packageValue = "Sign=WXPay";
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");

        }
    }


    /**
     * Created on the main thread, so handleMessage runs there and can show toasts directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    String msgss = String.valueOf(msg.obj);
                    LogUtil.log("msgss ", msgss);
                    //支付未完成
                    if (!TextUtils.isEmpty(msgss) && msgss.contains("支付未完成")) {
                        return;
                    }

                    // The status is the four characters that start two past the end of the
                    // 12-letter word "resultStatus" (index+14 to index+18). sss runs from two
                    // characters past the 29-letter key "alipay_trade_app_pay_response" through
                    // the first "}" after it. sss is empty when that key is absent.
                    int resultStatus = msgss.indexOf("resultStatus");
                    int alipaySuccess = msgss.indexOf("alipay_trade_app_pay_response");
                    int success = msgss.indexOf("}", alipaySuccess);
                    String substring = msgss.substring(resultStatus + 2 + 12, resultStatus + 6 + 12);
                    String sss = alipaySuccess < 0 ? "" : msgss.substring(alipaySuccess + 2 + 29, success + 1);
                    // The parsed object is only logged.
                    OrderRefreshEvent paySuccessful = new Gson().fromJson(sss, OrderRefreshEvent.class);

                    int trade_no = sss.indexOf("trade_no");
                    int seller_id = sss.indexOf("seller_id");
                    // tradeNo becomes the 28 characters that end three characters before
                    // "seller_id". The check of 31 or more keeps the start index from going
                    // negative.
                    if (seller_id >= 31) {
                        tradeNo = sss.substring(seller_id - 31, seller_id - 3);
                    }
                    LogUtil.log("substring ", tradeNo);
                    LogUtil.log("sss ", sss);
                    LogUtil.log("resultStatus ", substring);
                    LogUtil.log("paySuccessful ", String.valueOf(paySuccessful));

                    // "9000" shows a success toast and routes by scene exactly as onPaySuccess
                    // does. "8000" reports that the result is still being confirmed, and any other
                    // code reports failure.
                    if (TextUtils.equals(substring, "9000")) {
                        NursePayActivity22.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NursePayActivity22.this, "支付成功", Toast.LENGTH_SHORT).show();
                                if (TextUtils.equals("334", payScene)) {
                                    finish();
                                    EventBus.getDefault().post(new OrderChangedEvent());
                                } else if (TextUtils.equals("666", payScene)) {
                                    openPhysicalOrders();
                                } else if (TextUtils.equals("335", payScene)) {
                                    finishWithDelay();
                                } else if (TextUtils.equals("444", payScene)) {
                                    finishWithDelay();
                                } else {
                                    onPaySuccess2();
                                }
                            }
                        });

                    } else if (TextUtils.equals(substring, "8000")) {
                        Toast.makeText(NursePayActivity22.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NursePayActivity22.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPaySuccess() {
        if (TextUtils.equals("334", payScene)) {//特殊单独处理
            finish();
            EventBus.getDefault().post(new OrderChangedEvent());
        } else if (TextUtils.equals("666", payScene)) {
            openPhysicalOrders();
        } else if (TextUtils.equals("335", payScene)) {
            finishWithDelay();
        } else if (TextUtils.equals("444", payScene)) {
            finishWithDelay();
        } else {
            onPaySuccess2();
        }

    }

    /**
     * Posts the change at once but closes one second later, after dismissing the loading dialog.
     */
    private void finishWithDelay() {
        EventBus.getDefault().post(new OrderChangedEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }

    /**
     * The shared success path: it shows a toast, posts OrderChangedEvent, and one second later
     * opens the success screen when orderBean is present, then finishes.
     */
    private void onPaySuccess2() {
        ToastUtil2.showToast("支付成功");
        EventBus.getDefault().post(new OrderChangedEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (orderBean != null) {
                    ActivityNavigator.startActivity(PaySuccessfulActivity2.class, orderBean);
                }
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }

    /**
     * Posts the change, and one second later opens the physical-examination order list and closes
     * this screen.
     */
    private void openPhysicalOrders() {
        EventBus.getDefault().post(new OrderChangedEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(PhysicalOrderListActivity.class);
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }


}
