/*
 * Runs the payment screen for a standby (waiting-room) order. On creation it reads the intent
 * extras, starts the countdown and requests an Alipay pay string at once. Choosing Alipay or
 * WeChat re-requests the order for that provider. Each response refreshes payStr, the trade
 * numbers and the countdown, and may show a notice in a WebView. startPay sends payStr to the
 * Alipay SDK on a worker thread, whose result returns through payHandler, or to the WeChat SDK.
 * Free orders with pay type "1" are instead requested with the welfare provider. A successful
 * Alipay result posts RefreshEvent, opens the standby order list and finishes.
 */
package mhos.ui.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import mhos.R;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.text.ColorTextUtils;

import module.net.manager.order.StandByPayPresenter;
import module.model.event.AlipayResponse;
import modulebase.ui.event.RefreshEvent;

import mhos.net.req.pay.StandByOrderPayReq;
import mhos.net.res.pay.StandByOrderPayAliRes;
import mhos.ui.activity.order.StandByOrderActivity;

import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.BaseOrderActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 候诊单
 */

public class StandByOrderPayActivity extends BaseOrderActivity {
    private String orderNumber;

    /**
     * Provider codes sent as payProvider; WELFAREPAY is used only for free orders whose pay type
     * is "1".
     */
    private String aliPayProvider = "ALIPAY";
    private String welfarePayProvider = "WELFAREPAY";

    private String wechatPayProvider = "WECHATPAY";

    private WebView serviceWebView;

    // 支付信息
    private String payStr;

    private StandByPayPresenter payPresenter;


    private String tradeNo = "";//交易号
    /**
     * Raw value of intent extra arg3; when present it must be an integer string, because onCreate
     * parses it with Integer.parseInt.
     */
    private String payType;


    private int countdownSeconds = 30;

    public String backgroundColor = "#E6EFFB";


    private String outTradeNo;

    /**
     * Handles the Alipay result on the main thread. It skips 6001, reads the four-digit
     * resultStatus, and pulls a trade number out of the response JSON text. Only 9000 starts the
     * refresh and navigation.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what != 111) return;
            String result = String.valueOf(msg.obj);

            if (!TextUtils.isEmpty(result) && result.contains("resultStatus={6001}")) return;// 过滤6001返回结果

            //支付宝响应结果支付状态
            int resultStatus = result.indexOf("resultStatus");
            int sssIndex = result.indexOf("alipay_trade_app_pay_response");
            int endIndex = result.indexOf("}", sssIndex);

            String resultStatus_ = result.substring(resultStatus + 2 + 12, resultStatus + 6 + 12);
            // "alipay_trade_app_pay_response" is 29 characters. Skipping it plus the two
            // characters '":' lands on its '{', and the cut runs through the first '}' after it.
            // Without that key, sss is "".
            String sss = sssIndex < 0 ? "" : result.substring(sssIndex + 2 + 29, endIndex + 1);

            AlipayResponse rest = new Gson().fromJson(sss, AlipayResponse.class);
            int index = sss.indexOf("trade_no");
            int indexId = sss.indexOf("seller_id");

            // The trade number is taken as the 28 characters ending three characters before
            // "seller_id", that is, just before '","' in front of the key. It is taken only when
            // that key sits at index 31 or later; otherwise the previous tradeNo is kept.
            if (indexId >= 31) {
                tradeNo = sss.substring(indexId - 31, indexId - 3);
            }

            Log.e("substring ", tradeNo);
            Log.e("sss ", sss);
            Log.e("resultStatus ", resultStatus_);
            Log.e("paySuccessful ", String.valueOf(rest));

            // 9000 shows success and runs finishAfterPay; 8000 reports pending confirmation; any
            // other status shows a failure toast.
            if (TextUtils.equals("9000", resultStatus_)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(StandByOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finishAfterPay();
                    }
                });
            } else if (TextUtils.equals("8000", resultStatus_)) {
                Toast.makeText(StandByOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(StandByOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 自定义倒计时格式
    public static String formatCountdown(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    private void finishAfterPay() {
        // 向关注这一事件的组件发送通知
        EventBus.getDefault().post(new RefreshEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(StandByOrderActivity.class);
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }


    /**
     * Builds the WeChat Pay request from the JSON in payStr. Any missing key throws JSONException
     * and shows a toast. Empty appid or mchid values fall back to fixed constants.
     */
    private void launchWechatPay() {
        PayReq req = new PayReq();

        try {
            JSONObject json = new JSONObject(payStr);
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("nonceStr");


            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

            req.partnerId = json.getString("mchid");
            req.appId = json.getString("appid");

            if (TextUtils.isEmpty(req.appId)) {
                req.appId = "YOUR_STANDBY_WECHAT_APP_ID";
            }

            if (TextUtils.isEmpty(req.partnerId)) {
                req.partnerId = "YOUR_STANDBY_WECHAT_MCH_ID";
            }

            // 支付请求
            msgApi.registerApp(req.appId);

            // "Sign=WXPay" is the fixed package value for WeChat app payments; it is set before
            // sendReq, after registerApp.
            req.packageValue = "Sign=WXPay";

            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }

    }


    /**
     * Picking a provider fetches a new pay string for it and shows a loading dialog, which either
     * callback of the order request dismisses.
     */
    @Override
    protected void selectAliPay() {
        requestPayOrder(aliPayProvider);
        showLoadingDialog();
    }

    @Override
    protected void selectWechatPay() {
        requestPayOrder(wechatPayProvider);
        showLoadingDialog();
    }


    @Override
    protected void onPayFinished() {
        finishAfterPay();
    }

    private String countdownText;
    private CountDownTimer countDownTimer;

    /**
     * Any running timer is cancelled first, because a new countdown is started on creation and
     * again after every successful order response.
     */
    public void startCountdown(int countdownSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once a second, redrawing the coloured hint with the time left. When it finishes
        // the screen closes.
        countDownTimer = new CountDownTimer(
                countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText = formatCountdown(millisUntilFinished);
                String[] strings = new String[]{"#666666", "#f4888c", "#666666"};
                String[] strings2 = new String[]{"请在", formatCountdown(millisUntilFinished), "内完成支付,超时订单自动取消"};
                Spanned spanned = ColorTextUtils.getColorText(strings, strings2);
                showHint(true, spanned);
            }

            @Override
            public void onFinish() {
                StandByOrderPayActivity.this.finish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarTextOnly(1, "付款");

        serviceWebView = findViewById(R.id.wb_service);
        initWebView(serviceWebView);

        // Extras arg4 to arg6 are read but not stored.
        payType = readStringExtra("arg3");

        readStringExtra("arg4");
        readStringExtra("arg5");
        readStringExtra("arg6");

        orderNumber = readStringExtra("arg1");
        String fee = readStringExtra("arg0");
        countdownSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);

        double amount = NumberUtil.parseDouble(fee, 0.0);
        // arg0 must be a number string: the display uses Double.parseDouble, which throws on null
        // or bad text, whereas amount falls back to 0.0. For example, "1800" shows "18.0".
        setAmount("" + Double.parseDouble(fee) / 100);

        if (countdownSeconds != 0) {
            startCountdown(countdownSeconds);
        }

        bottomBar.setVisibility(View.GONE);

        // The Alipay pay string is requested right away, so it is usually in place before the user
        // presses pay.
        requestPayOrder(aliPayProvider);

        // When arg3 is present it sets the base screen's pay type from its integer value.
        if (!TextUtils.isEmpty(payType)) {
            int i = Integer.parseInt(payType);
            setPayType(i);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != countDownTimer)
            countDownTimer.cancel();

        super.onDestroy();
    }

    /**
     * 发起支付
     */
    @Override
    protected void startPay(boolean payAli) {

        // A free order with pay type "1" skips the SDKs and sends a welfare pay-order request
        // instead.
        if (TextUtils.equals("1", payType) && free) {
            requestPayOrder(welfarePayProvider);
            return;
        }
        // payStr is null while a request is pending, or after a failed one, so paying is refused
        // until a response supplies it.
        if (TextUtils.isEmpty(payStr)) {
            ToastUtil2.showToast("mPayStrAli为空");
            return;
        }
        if (payAli && !TextUtils.isEmpty(payStr)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(StandByOrderPayActivity.this);
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread
                    // and returns its result to payHandler with what = 111.
                    String result = alipay.pay(payStr, true);
                    Message msg = new Message();
                    msg.what = 111;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } else if (!payAli) {
            launchWechatPay();
        }
    }

    /**
     * Fills the presenter's shared request with the order number, the logged-in user and the
     * provider, then sends it. The application must hold a user patient here, because
     * getUserPat().id is read without a null check.
     */
    private void requestPayOrder(String payProvider) {
        userSession = (BaseApplication) getApplication();
        String userId = userSession.getUserPat().id;


        if (payPresenter == null)
            payPresenter = new StandByPayPresenter(this);

        StandByOrderPayReq req = payPresenter.getRequest();
        req.orderNumber = orderNumber;
        req.loginUserId = userId;
        req.payProvider = payProvider;
        // Clearing payStr keeps a pay string fetched for another provider from being used until
        // the new response arrives.
        payStr = null;
        req.channel = "1";

        Log.e("re service ", req.service);
        Log.e("re req ", req.toString());

        payPresenter.setCallback(new StandByPayPresenter.Callback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();

                StandByOrderPayAliRes ar = (StandByOrderPayAliRes) obj;
                if (ar.getCode() == 0) {

                    StandByOrderPayAliRes.OrderDetails details = ar.getObj();
                    if (details != null) {
                        payStr = details.getPay_str();
                        tradeNo = details.getTrade_no();
                        outTradeNo = details.getOut_trade_no();
                        // The server's invalidSeconds restarts the countdown; a value of 0 leaves
                        // the current timer running.
                        countdownSeconds = details.getInvalidSeconds();
                        if (countdownSeconds != 0) {
                            startCountdown(countdownSeconds);
                        }

                        // The WebView shows only when showFlag is set and messageList is non-null.
                        // Otherwise it is hidden.
                        if (details.showFlag) {
                            serviceWebView.setVisibility(View.VISIBLE);
                            ArrayList<String> strings1 = details.messageList;
                            if (strings1 != null) {
                                serviceWebView.setVisibility(View.VISIBLE);
                                String s1 = details.title;
                                if (strings1 != null) {
                                    // The title and messages are joined with "<br/>". For example,
                                    // title "A" with messages ["b", "c"] gives "A<br/>b<br/>c"; an
                                    // empty title starts from the first message.
                                    for (String i : strings1) {
                                        if (TextUtils.isEmpty(s1)) {
                                            s1 = i;
                                        } else {
                                            s1 = s1 + "<br/>" + i;
                                        }
                                    }
                                    showDescription("" + s1);
                                }
                            } else {
                                serviceWebView.setVisibility(View.GONE);
                            }
                        } else {
                            serviceWebView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast("" + ar.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the dialog is closed; payStr stays null, so startPay refuses to
                // pay.
                dismissLoadingDialog();
            }


        });
        payPresenter.doRequest();
    }

    // 显示说明
    public void showDescription(String text) {
        // Wraps the text in a style block that sets images to full width with no border, the page
        // background colour, 20px side margins and 1.5 line height.
        String html = "<style>img{border:0;width:100%;} body{background-color:"
                + backgroundColor + ";margin-left:20px;margin-right:20px;line-height:1.5;}" +
                "</style>" + text;

        // The content is loaded with a null base URL, so it loads as a standalone HTML string.
        serviceWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

}
