/*
 * Runs the payment step for several order flows, chosen by the flowType extra, with an Alipay
 * path, a WeChat Pay path and a free path. onCreate reads the amount, order id and time limit,
 * starts the countdown and sends a first pay or repay request for Alipay. The server reply stores
 * payString and the trade numbers. Choosing a provider sends a fresh request, and onPay then hands
 * payString to the chosen SDK. The Alipay result comes back through payHandler, and each success
 * path routes by flowType to one of the finishAfter helpers.
 */
package dranodor.ui.activity.nurse;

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

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.activity.PayActivity;

import dranodor.net.nurse.OrderPayRequest;
import dranodor.net.nurse.OrderRepayRequest;
import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;
import dranodor.ui.activity.nurse2.NurseOrderActivityDemind2;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderRefreshEvent;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.text.ColorTextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NursePayActivity extends PayActivity {

    /**
     * Only one timer lives at a time: startCountdown cancels the old one before making a new one,
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    private String countdownText;
    /**
     * Signed order string from the last successful pay or repay reply; it is reset to null before
     * each request, so onPay refuses to pay until a reply has arrived.
     */
    private String payString;
    private String orderId;
    private String flowType;
    private String code;
    private String sourceId;
    /**
     * Seconds the user has left to pay; when the parsed extra is 0, no countdown runs.
     */
    private int invalidSeconds = 30;
    private String payProviderAlipay = "ALIPAY";
    private String payProviderWechat = "WECHATPAY";
    private String payProviderWelfare = "WELFAREPAY";
    /**
     * Amount in yuan, derived from the "arg0" extra divided by 100.
     */
    private double payAmount;
    private String tradeNo = "";
    private String outTradeNo = "";
    private OrderPayRequest orderApi;
    private String selectedProvider = payProviderAlipay;

    private String title;

    /**
     * Receives the string PayTask returns, posted by onPay's worker thread as message 111, and
     * handles it on the thread that built this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    String alipayInfo = String.valueOf(msg.obj);
                    // A "resultStatus={6001}" result returns with no toast and no further parsing.
                    if (!TextUtils.isEmpty(alipayInfo) && alipayInfo.contains("resultStatus={6001}")) {
                        return;
                    }

                    // The status code is the four characters after "resultStatus" plus two: with
                    // "resultStatus={9000}", indexResult+14 to indexResult+18 gives "9000".
                    int indexResult = alipayInfo.indexOf("resultStatus"); // 从字符串中查询
                    int indexTotal = alipayInfo
                            .indexOf("alipay_trade_app_pay_response");
                    int endTotal = alipayInfo.indexOf("}", indexTotal);
                    // 包含前面的双引号 加12
                    String substring = alipayInfo.substring(indexResult + 2 + 12,
                            indexResult + 6 + 12);
                    // Takes from two characters past the response key up to and including the
                    // first closing brace after it; with no key, sss is empty, and Gson then gives
                    // null for paySuccessful.
                    String sss = indexTotal < 0 ? "" : alipayInfo.substring(indexTotal + 2 + 29,
                            endTotal + 1);
                    OrderRefreshEvent paySuccessful = new Gson().fromJson(sss,
                            OrderRefreshEvent.class);

                    int indexTradeNo = sss.indexOf("trade_no");
                    int indexSellerId = sss.indexOf("seller_id");
                    // tradeNo is overwritten with the 28 characters ending three before
                    // "seller_id", only when that key sits at index 31 or later in sss.
                    if (indexSellerId >= 31) {
                        tradeNo = sss.substring(indexSellerId - 31, indexSellerId - 3);
                    }
                    LogUtil.log("substring ", tradeNo);
                    LogUtil.log("sss ", sss);
                    LogUtil.log("resultStatus ", substring);
                    LogUtil.log("paySuccessful ", String.valueOf(paySuccessful));


                    if (TextUtils.equals("9000", substring)) { // 支付成功返回9000
                        // The same flowType routing as onPaySuccess, so both payment providers
                        // close the page the same way.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NursePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                // 回到订单页面
                                if (TextUtils.equals("334", flowType)) {
                                    finish();
                                    EventBus.getDefault().post(new BackEvent());
                                } else if (TextUtils.equals("666", flowType)) { //  体检
                                    finishAfterExamPay();
                                } else if (TextUtils.equals("335", flowType)) { // 打赏
                                    finishAfterReward();
                                } else {
                                    finishAfterNursePay();
                                }
                            }
                        });

                    } else if (TextUtils.equals("8000", substring)) {// 判断resultStatus
                        // 8000代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(NursePayActivity.this,
                                "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(NursePayActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Extras arrive positionally: arg0 amount in cents, arg1 order id, arg2 time limit, arg3
        // flowType, arg4 code, arg5 sourceId, arg6 title.
        setBarTextOnly(1, "付款");

        flowType = readStringExtra("arg3");
        code = readStringExtra("arg4");
        sourceId = readStringExtra("arg5");
        title = readStringExtra("arg6");

        orderId = readStringExtra("arg1");
        String payTotal = readStringExtra("arg0");

        invalidSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);
        // For example, "1500" gives 15.0; an unparsable amount gives 0.0.
        payAmount = NumberUtil.parseDouble(payTotal, 0.0) / 100;
        // The raw cents string is passed on, not the converted amount.
        setPatNum(payTotal);

        if (invalidSeconds != 0) {
            startCountdown(invalidSeconds);
        }

        // For flow "1", a zero amount shows only the free row and a non-zero amount shows only the
        // Alipay and WeChat rows. The free option is then preselected, and no request is sent
        // until the user acts.
        if (TextUtils.equals("1", flowType)) {
            showHint(title);

            if (payAmount == 0) { // 0元则只显示免费支付方式
                freeRow.setVisibility(View.VISIBLE);
                alipayRow.setVisibility(View.GONE);
                wechatRow.setVisibility(View.GONE);
            } else {
                freeRow.setVisibility(View.GONE);
                alipayRow.setVisibility(View.VISIBLE);
                wechatRow.setVisibility(View.VISIBLE);
            }
            selectFree();
        } else if (TextUtils.equals("333", flowType)) {
            freeRow.setVisibility(View.VISIBLE);
            startRepay(payProviderAlipay);
        } else {
            freeRow.setVisibility(View.GONE);
            requestPay(payProviderAlipay);
        }
    }

    /**
     * Builds a repay request for orderId with the given provider. On code 0 it either closes the
     * page, when the free option is selected, or keeps the returned pay string and trade numbers
     * for onPay. On error only the loading dialog is dismissed, so payString stays null.
     */
    private void startRepay(String payProvider) {
        OrderRepayRequest repayApi = new OrderRepayRequest(this);
        OrderRepayReq repayReq = repayApi.markNextCatchPay();
        repayReq.setLoginUserId(app.getUserPat().id);
        repayReq.setOrderId(orderId);
        repayReq.setPayProvider(payProvider);
        payString = null;
        Log.e("req repay ", repayReq.toString());
        Log.e("req repay se", repayReq.service);
        repayApi.setListener(new OrderRepayRequest.OrderRepayListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                OrderPayAliRes orderPay = (OrderPayAliRes) result;
                if (orderPay.getCode() == 0) {
                    if (freeSelected) { // 如果是免费的
                        EventBus.getDefault().post(new OrderRefreshEvent());
                        finish();
                    } else {
                        OrderPayAliRes.OrderDetails obj = orderPay.getObj();
                        payString = obj.getPay_str();
                        tradeNo = obj.getTrade_no();
                        outTradeNo = obj.getOut_trade_no();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
            }
        });
        repayApi.doRequest();
    }

    @Override
    protected void onAlipaySelected() {
        if (TextUtils.equals("333", flowType)) {
            startRepay(payProviderAlipay);
        } else {
            requestPay(payProviderAlipay);
        }
        showLoadingDialog();
        selectedProvider = payProviderAlipay;
    }

    @Override
    protected void onWechatSelected() {
        if (TextUtils.equals("333", flowType)) {
            startRepay(payProviderWechat);
        } else {
            requestPay(payProviderWechat);
        }
        showLoadingDialog();
        selectedProvider = payProviderWechat;
    }

    /**
     * Fills the shared request object with the order id, which is used as both id and number, and
     * with the provider. Flows "334", "666" and "335" also swap in their own service name and
     * extra field; other flows keep the service set by getRequest.
     */
    private void requestPay(String payProvider) {
        app = (MainApplication) getApplication();
        String loginUserId = app.getUserPat().id;
        // The request object is created once and reused, so fields set for one provider carry over
        // into the next call.
        if (orderApi == null) {
            orderApi = new OrderPayRequest(this);
        }

        OrderReq orderReq = orderApi.getRequest();
        orderReq.setOrderId(orderId);
        orderReq.setOrderNumber(orderId);
        orderReq.setLoginUserId(loginUserId);
        orderReq.setPayProvider(payProvider);
        payString = null;
        orderReq.channel = "1";
        if (TextUtils.equals("334", flowType)) {
            orderReq.service = "smarthos.window.order.pay";
            orderReq.setCode(code);
        } else if (TextUtils.equals("666", flowType)) {// 体检
            orderReq.service = "smarthos.examination.order.pay";
            orderReq.setId(orderId);
        } else if (TextUtils.equals("335", flowType)) {// 打赏
            orderReq.service = "smarthos.home.reward.order.pay";
            orderReq.rewardOrderId = orderId;
        }
        Log.e("re service ", orderReq.service);
        Log.e("re req ", orderReq.toString());
        orderApi.setListener(new OrderPayRequest.OrderPayListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                OrderPayAliRes orderPay = (OrderPayAliRes) result;
                if (orderPay.getCode() == 0) {
                    // In flow "1" a free selection ends the payment at once, since there is
                    // nothing to hand to an SDK.
                    if (TextUtils.equals("1", flowType)) {
                        if (freeSelected) { // 如果选择的是免费
                            finishAfterNursePay();
                        } else {
                            OrderPayAliRes.OrderDetails obj = orderPay.getObj();
                            payString = obj.getPay_str();
                            tradeNo = obj.getTrade_no();
                            outTradeNo = obj.getOut_trade_no();
                        }
                    } else {
                        OrderPayAliRes.OrderDetails obj = orderPay.getObj();
                        payString = obj.getPay_str();
                        tradeNo = obj.getTrade_no();
                        outTradeNo = obj.getOut_trade_no();
                        // Only flow "334" takes its time limit from the server reply and restarts
                        // the countdown with it.
                        if (TextUtils.equals("334", flowType)) {
                            invalidSeconds = obj.getInvalidSeconds();
                            if (invalidSeconds != 0) {
                                startCountdown(invalidSeconds);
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
        orderApi.doRequest();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the view and onFinish from calling finish after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void startCountdown(int invalidSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // For example, 30 seconds gives a 30000 ms timer that ticks each second; when it runs out
        // the page closes.
        countDownTimer = new CountDownTimer(invalidSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText = formatCountdown(millisUntilFinished);
                // Middle segment in red shows the remaining time between two grey text parts.
                Spanned text = ColorTextUtils.getColorText(new String[]{"#666666",
                                "#f4888c",
                                "#666666"},
                        new String[]{"请在", formatCountdown(millisUntilFinished),
                                "内完成支付,超时订单自动取消"});
                setWaitSeconds(true, text);
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a duration in milliseconds as minutes and seconds.
     */
    public static String formatCountdown(long timeMillis) {// 参数是毫秒
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        // UTC keeps the local offset out, so 125000 ms gives "02分05秒". Hours are dropped: 3700000
        // ms gives "01分40秒".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(timeMillis);
    }

    @Override
    protected void onPay(boolean checked) {
        // In the free flows the welfare provider is sent to the server and no SDK is opened; the
        // listener then closes the page.
        if (TextUtils.equals("1", flowType) && freeSelected) { // 选择免费支付
            requestPay(payProviderWelfare);
        } else if (TextUtils.equals("333", flowType) && freeSelected) {
            startRepay(payProviderWelfare);
        } else {
            if (TextUtils.isEmpty(payString)) {
                ToastUtil2.showToast("mPayStrAli为空");
                return;
            }
            // checked means Alipay and unchecked means WeChat Pay.
            if (checked && !TextUtils.isEmpty(payString)) {
                // PayTask.pay blocks while the Alipay UI runs, so it is called off the main thread
                // and its result is posted to payHandler.
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(NursePayActivity.this);
                        String result = alipay.pay(payString, true);
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (!checked) {
                launchWechatPay();
            }
        }
    }

    /**
     * Reads timestamp, sign, prepayid and nonceStr from payString as JSON. A missing key or
     * non-JSON text ends in the catch with a toast.
     */
    private void launchWechatPay() {
        PayReq req = new PayReq();
        try {
            JSONObject jsonObject = new JSONObject(payString);
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");
            req.prepayId = jsonObject.getString("prepayid");
            req.nonceStr = jsonObject.getString("nonceStr");
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            // Flow "334" registers and signs with the first app id and partner id pair, and all
            // other flows use the second pair.
            if (TextUtils.equals("334", flowType)) {
                // 发送请求之前要先注册
                req.appId = "YOUR_WECHAT_APP_ID_A";
                req.partnerId = "YOUR_WECHAT_PARTNER_ID_A";
                api.registerApp("YOUR_WECHAT_APP_ID_A");
            } else {
                req.appId = "YOUR_WECHAT_APP_ID_B";
                req.partnerId = "YOUR_WECHAT_PARTNER_ID_B";
                api.registerApp("YOUR_WECHAT_APP_ID_B");
            }
            req.packageValue = "Sign=WXPay";

            //  发送请求
            api.sendReq(req);
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    @Override
    protected void onPaySuccess() {//  支付成功后
        if (TextUtils.equals("334", flowType)) {
            finish();
            EventBus.getDefault().post(new BackEvent());
        } else if (TextUtils.equals("666", flowType)) { // 体检
            finishAfterExamPay();
        } else if (TextUtils.equals("335", flowType)) {// 打赏
            finishAfterReward();
        } else {
            finishAfterNursePay();
        }
    }

    /**
     * Each finishAfter helper posts an event at once and closes the page after a one-second delay;
     * this one opens no other screen.
     */
    private void finishAfterReward() {
        EventBus.getDefault().post(new BackEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }

    /**
     * Opens the nurse order list after the delay, then closes this page.
     */
    private void finishAfterNursePay() {
        ToastUtil2.showToast("支付成功");
        EventBus.getDefault().post(new OrderChangedEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(NurseOrderActivityDemind2.class);
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }

    /**
     * Opens the examination order list after the delay, then closes this page.
     */
    private void finishAfterExamPay() {
        EventBus.getDefault().post(new BackEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //  回到体检订单页面
                ActivityNavigator.startActivity(PhysicalOrderListActivity.class);
                dismissLoadingDialog();
                finish();
            }
        }, 1000);
    }
}
