/*
 * Runs the payment screen for a registration order: it reads the order id, fee, countdown and
 * insurance flag from the intent, and lets the user pick Alipay, WeChat Pay or medical insurance.
 * For Alipay and WeChat, startPay asks PayPresenter for a pay string, and its callback stores the
 * string in payInfo and hands it to launchPay. launchPay then sends it to the Alipay SDK on a
 * worker thread or to the WeChat SDK. Insurance payment goes through PayRequestHelper, and its
 * server reply opens an Alipay mini program. A successful payment posts a close event, opens the
 * registered-order list and finishes the screen.
 */
package mhos.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import java.util.UUID;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.text.ColorTextUtils;

import mhos.R;
import module.net.manager.registration.PayPresenter;
import hos.ui.event.CloseEvent;

import mhos.net.req.register_new.HospitalRegistrationNewReq;
import mhos.net.res.register_new.RegisterOrderPayAliRes;
import mhos.ui.activity.order.RegisteredOrderActivityNew;

import modulebase.net.req.medical_insurance.MedicalJumpMiniProgram;
import modulebase.net.res.medical_insurance.GetMedicalInsuranceQRCodeRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.BaseOrderActivity;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.event.CloseActivityEvent;

import lib.net.req.pay.PayRequestHelper;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HosRegisterPayNewActivity extends BaseOrderActivity {

    private String orderId;


    // 支付信息
    private String payInfo;
    /**
     * Response from the last successful order request; launchPay reads its code and message, so it
     * must be set before launchPay runs.
     */
    private RegisterOrderPayAliRes payResult;

    private String tradeNo;//交易号
    private String outTradeNo;//账单号


    private PayPresenter payPresenter;

    /**
     * Set from intent extra arg4; the value "1" shows the medical insurance option.
     */
    private String payFlag;// 标识医保支付


    /**
     * Fee as received in arg0, kept in hundredths; it is divided by 100 only for display.
     */
    private double amount;


    /**
     * Seconds left to pay, from intent extra arg2; 0 (also the result of a missing or unparsable
     * value) means no countdown is started.
     */
    private int countdownSeconds = 30;
    /**
     * currentPayProvider always holds one of the three provider fields, and startPay compares it
     * by reference, so it must only be assigned from these fields. It starts as Alipay until the
     * user picks another option.
     */
    private String currentPayProvider = "ALIPAY", aliPayProvider = "ALIPAY", wechatPayProvider = "WECHATPAY", yibaoPayProvider = "YIBAOPAY";


    /**
     * Receives the Alipay result string posted by the worker thread in launchPay; the no-argument
     * Handler is bound to the thread that builds the activity, so handleMessage runs on the main
     * thread and can show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 111 is the code launchPay sets on its Alipay result messages; anything else is
            // ignored.
            if (msg.what != 111) return;
            String result = String.valueOf(msg.obj);
            LogUtil.log("支付信息 " + result);
            // Results whose status is 6001 or 5000 return here without any toast.
            if (!TextUtils.isEmpty(result) && result.contains("resultStatus={6001}")) return;// 过滤6001返回结果
            if (!TextUtils.isEmpty(result) && result.contains("resultStatus={5000}")) return;// 过滤5000返回结果

            //支付宝响应结果支付状态
            int resultStatus = result.indexOf("resultStatus");
            int sssIndex = result.indexOf("alipay_trade_app_pay_response");
            int endIndex = result.indexOf("}", sssIndex);

            // "resultStatus" is 12 characters and is followed by "={", so the substring takes the
            // 4 characters after that. For example, "resultStatus={9000};..." gives "9000".
            String resultStatus_ = result.substring(resultStatus + 2 + 12, resultStatus + 6 + 12);


            if (TextUtils.equals("9000", resultStatus_)) {
                // 9000 is handled as success: it shows a toast and starts the delayed close and
                // navigation; 8000 only reports that confirmation is pending.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HosRegisterPayNewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        closeAfterPay();
                    }
                });
            } else if (TextUtils.equals("8000", resultStatus_)) {
                Toast.makeText(HosRegisterPayNewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HosRegisterPayNewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private CountDownTimer countDownTimer;

    // 倒计时
    private String countdownText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarTextOnly(1, "付款");


        bottomBar.setVisibility(View.GONE);
        payButton.setOnClickListener(this);

        // The value of arg3 is read but not stored.
        readStringExtra("arg3");
        payFlag = readStringExtra("arg4");// 判断医保支付

        orderId = readStringExtra("arg1");
        String fee = readStringExtra("arg0");
        // NumberUtil.parseInt falls back to 0, which turns the countdown off.
        countdownSeconds = NumberUtil.parseInt(readStringExtra("arg2"), 0);

        if (!TextUtils.isEmpty(fee)) {
            amount = NumberUtil.parseDouble(fee, 0.0);
            // The fee is shown in units of 100. For example, arg0 "2550" parses to 2550.0 and
            // displays "25.5".
            setAmount("" + amount / 100);
        }

        if (countdownSeconds != 0) {
            startCountdown(countdownSeconds);
        }


        // The insurance row is shown only when arg4 is exactly "1"; null or any other value hides
        // it.
        if (TextUtils.equals("1", payFlag)) {
            insuranceView.setVisibility(View.VISIBLE);
        } else {
            insuranceView.setVisibility(View.GONE);
        }

        if (null != tipView)
            tipView.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        if (null != countDownTimer)
            this.countDownTimer.cancel();
        super.onDestroy();
    }



    /**
     * 启动支付
     */
    private void launchPay(boolean isAliPay) {
        // launchPay is called only from the order callback after payResult has been checked for
        // null, so dereferencing it here is guarded; an empty pay string shows the server message
        // instead.
        if (TextUtils.isEmpty(payInfo) || payResult.getCode() != 0) {
            ToastUtil2.showToast(payResult.getMsg());
            return;
        }
        if (isAliPay && !TextUtils.isEmpty(payInfo)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until the Alipay flow ends, which is why it runs on a
                    // separate thread. Its result string is passed back to payHandler as a message
                    // with what = 111.
                    PayTask alipay = new PayTask(HosRegisterPayNewActivity.this);
                    String result = alipay.pay(payInfo, true);

                    Log.e("result == ", result);

                    Message msg = new Message();
                    msg.what = 111;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (!isAliPay) {
            if (TextUtils.isEmpty(payInfo)) {
                ToastUtil2.showToast("未获取到支付信息，请重新获取");
                return;
            }

            payByWechat();
        }
    }

    /**
     * 微信支付
     */
    private void payByWechat() {
        // Builds a WeChat Pay request from the JSON in payInfo. A missing key throws
        // JSONException, which shows a toast instead of paying.
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payInfo);
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("nonceStr");
            req.partnerId = json.getString("mchid");
            req.appId = json.getString("appid");

            // If the response carries an empty appid or mchid, a fixed constant is used in its
            // place.
            if (TextUtils.isEmpty(req.appId)) {
                req.appId = "YOUR_WECHAT_APP_ID";
            }

            if (TextUtils.isEmpty(req.partnerId)) {
                req.partnerId = "YOUR_WECHAT_MCH_ID";
            }

            // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
            req.packageValue = "Sign=WXPay";

            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            Log.e("partnerId ", req.partnerId);
            Log.e("appId ", req.appId);

            // 支付请求
            msgApi.registerApp(req.appId);
            // The app id is registered before sendReq; the payment result is delivered by the
            // WeChat SDK outside this screen.
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    /**
     * 倒计时
     */
    public void startCountdown(int countdownSeconds) {
        // Ticks every second for countdownSeconds seconds and redraws the hint in grey, pink and
        // grey: "请在", the remaining time, and the timeout notice. For example, 900 seconds gives a
        // 900000 ms timer. When it finishes the screen closes without paying.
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
                HosRegisterPayNewActivity.this.finish();
            }
        };
        countDownTimer.start();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // The success button goes straight to the registered-order list and closes this screen.
        if (i == R.id.tv_pay_success) {
            ActivityNavigator.startActivity(RegisteredOrderActivityNew.class);
            finish();
        }
    }

    // 选择支付宝支付
    @Override
    protected void selectAliPay() {
        currentPayProvider = aliPayProvider;
    }

    // 选择微信支付
    @Override
    protected void selectWechatPay() {
        currentPayProvider = wechatPayProvider;
    }

    @Override
    protected void selectYibaoPay() {
        currentPayProvider = yibaoPayProvider;
    }

    // 支付完成后的操作
    @Override
    protected void onPayFinished() {
        closeAfterPay();
    }

    // 启动支付
    @Override
    protected void startPay(boolean isAliPay) {
        // A reference comparison is enough here because selectYibaoPay assigns the
        // yibaoPayProvider field itself; every other provider goes through the server pay-order
        // request.
        if (currentPayProvider == yibaoPayProvider) {
            payByYibao();
        } else {
            requestPayOrder(currentPayProvider, isAliPay);
        }
    }

    // 医保支付
    private void payByYibao() {
        // Sends the insurance request for this order and shows a loading dialog, which
        // handleServerMessage dismisses when a reply arrives.
        PayRequestHelper request = new PayRequestHelper(this);
        request.setParams("0", "01001", orderId);
        request.send();

        showLoadingDialog();
    }

    // 等待支付请求
    public boolean requesting = false;

    /**
     * 请求支付
     */
    private void requestPayOrder(String channel, boolean isAliPay) {
        app = (BaseApplication) getApplication();

        if (app == null) return;

        UserPat userPat = app.getUserPat();
        if (userPat == null) return;

        String userId = userPat.id;

        // The presenter is created once and reused, so each call overwrites its shared request
        // object and callback.
        if (payPresenter == null)
            payPresenter = new PayPresenter(this);

        HospitalRegistrationNewReq req = payPresenter.getRequest();
        req.orderid = orderId;
        req.loginUserId = userId;
        req.payProvider = channel;
        req.channel = "1";

        // When the presenter reports success it clears the in-flight flag, stores the response,
        // and either closes the screen (free orders) or extracts the pay string and launches the
        // chosen SDK.
        payPresenter.setCallback(new PayPresenter.Callback() {
            @Override
            public void onSuccess(Object obj) {
                requesting = false;
                dismissLoadingDialog();
                payResult = (RegisterOrderPayAliRes) obj;
                if (payResult == null) return;
                if (payResult.getCode() == 0) {// 0 成功
                    // For a free order no SDK is launched; the screen closes right away as if
                    // paid.
                    if (free) {
                        closeAfterPay();
                    } else {
                        RegisterOrderPayAliRes.OrderDetails details = payResult.getObj();
                        if (details == null) {
                            ToastUtil2.showToast(payResult.getMsg());
                            return;
                        }

                        // tradeNo and outTradeNo are saved next to payInfo from the same response.
                        payInfo = details.getPay_str();
                        tradeNo = details.getTrade_no();
                        outTradeNo = details.getOut_trade_no();
                        launchPay(isAliPay);
                    }
                } else {// 其它失败
                    ToastUtil2.showToast(payResult.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg + "");
                requesting = false;
            }
        });

        // requesting blocks a second doRequest while one is still in flight; both callbacks reset
        // it, so a failed request allows a retry.
        if (!requesting) {
            payPresenter.doRequest();
            requesting = true;
        }
    }

    /**
     * 支付完成后关闭
     */
    private void closeAfterPay() {
        // 向关注这一事件的组件发送通知
        EventBus.getDefault().post(new CloseActivityEvent());
        // After posting CloseActivityEvent it waits 1000 ms, then dismisses the dialog, opens the
        // registered-order list and finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                ActivityNavigator.startActivity(RegisteredOrderActivityNew.class);
                finish();
            }
        }, 1000);
    }

    // 医保支付结果
    @Override
    public void handleServerMessage(int type, Object result, String message, String error) {
        dismissLoadingDialog();
        switch (type) {
            // A 4022 reply carries the insurance authorization code. It is wrapped with scene id
            // "3" and a fresh upper-case UUID request id into a MedicalJumpMiniProgram.
            case 4022:
                dismissLoadingDialog();

                GetMedicalInsuranceQRCodeRes res = (GetMedicalInsuranceQRCodeRes) result;
                String pageAuthCode = res.pageAuthCode;
                String requestID = UUID.randomUUID().toString().toUpperCase();

                String sceneId = "3";

                MedicalJumpMiniProgram jumpMiniProgram = new MedicalJumpMiniProgram(sceneId, res.pageAuthCode, requestID);

                // The wrapper is serialized to JSON and appended, unencoded, as the
                // jumpMiniProgram query of the mini program page path.
                String page = "pages/payScene/index?jumpMiniProgram=" + new Gson().toJson(jumpMiniProgram);

                LogUtil.log("pages " + page);

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("alipays://platformapi/startapp?" + "appId=YOUR_ALIPAY_APP_ID" + "&page=" + page + "&query=xx%3dxx"));
                self.startActivity(intent);

                EventBus.getDefault().post(new CloseEvent());

                // After 4000 ms the pay button is shown again, so the user can retry once they
                // return from Alipay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payButton.setVisibility(View.VISIBLE);
                    }
                }, 4000);

                break;
            // A 4024 reply only shows the server message.
            case 4024:
                dismissLoadingDialog();
                ToastUtil2.showToast(message + "");
                break;
        }

        // Every reply, handled here or not, is passed on to the base class with an empty error
        // string.
        super.handleServerMessage(type, result, message, "");
    }

    // 自定义倒计时格式
    public static String formatCountdown(long time) {
        // The milliseconds are formatted as minutes and seconds of an epoch time. For example,
        // 125000 ms gives "02分05秒"; hours are not shown, so 3725000 ms also gives "02分05秒".
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        // The formatter uses GMT so the local zone offset does not shift the minutes and seconds.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }
}
