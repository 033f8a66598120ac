/*
 * Pays for a consultation whose type, id, price in cents and countdown seconds arrive as the
 * extras arg0 to arg3. initPrice sets the prices and starts the once-a-second onMessage countdown.
 * When the countdown runs out, the page is marked paid, a cancel toast shows, and onAction type 1
 * opens the consult details and finishes. Submissions use ConsultPayRequest on one of two
 * channels, fetching a keyword under code 6321 when none is stored. Success posts an
 * AccountManager event of type 7 and opens a details screen chosen by the consult type.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import mhos.net.pay.ConsultPayRequest;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.deduction.DeductionRequester;
import modulebase.ui.activity.PayDiscountsActivity;
import modulebase.ui.event.AccountManager;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;
import org.greenrobot.eventbus.EventBus;

public class PayConsultActivity extends PayDiscountsActivity {
    private ConsultPayRequest consultRequest;

    private String firstKeyword;
    private String secondKeyword;
    private String consultType;
    private String consultId;
    /**
     * Seconds left to pay, read from arg3. onMessage lowers it by one per tick, and a value below
     * 0 marks the page paid.
     */
    private int countdownSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        consultType = readStringExtra("arg0");
        consultId = readStringExtra("arg1");
        initPrice();
        onLoadingRetry();
    }

    private void initPrice() {
        // arg2 already holds cents. A missing or unparsable value gives 0.
        int amountCents = NumberUtil.parseInt(readStringExtra("arg2"), 0);
        setPayablePrice(amountCents);
        setTotalPrice(amountCents);
        // A missing arg3 gives 0. The first onMessage then hides the countdown, drops the count to
        // -1, and cancels and leaves at once.
        countdownSeconds = NumberUtil.parseInt(readStringExtra("arg3"), 0);
        onMessage((Message) null);
    }

    @Override
    protected void onRequestCreated(DeductionRequester deductionRequester) {
        String bizKey;
        // Types "1", "2" and "4" map to business keys. "3", other values, or an unparsable type
        // (parsed as 0) give an empty key. No fee is passed to the deduction requester here.
        switch (NumberUtil.parseInt(consultType, 0)) {
            default:
                bizKey = "";
                break;
            case 1:
                bizKey = "ONE2ONEPIC";
                break;
            case 2:
                bizKey = "PLATFORMPIC";
                break;
            case 4:
                bizKey = "VIDEO";
                break;
        }
        deductionRequester.setBizInfo(bizKey, consultId);
    }

    @Override
    protected void onBeforePriceRefresh() {
        // Clearing both keywords makes the next submission on either channel request a new one,
        // rather than reuse one fetched before the refresh.
        firstKeyword = "";
        secondKeyword = "";
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        String countText = "请在" + DateUtil.formatSeconds(countdownSeconds) + "内完成支付,超时订单自动取消";
        // The countdown is visible only while the count is above 0, so the final 0 tick hides it.
        setCountdown(countdownSeconds > 0, countText);
        // The text shows the value before decrementing. With arg3 = 3, it shows 3, 2, 1, 0 and
        // cancels on the fourth call, about three seconds in.
        countdownSeconds--;
        if (countdownSeconds < 0) {
            setPaid(true);
            ToastUtil2.showToast("咨询已取消");
            // Leaves as onAction type 1 does: the consult details, the video variant for type "4".
            onAction(0, 1);
        } else {
            getHandler().sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onPaySubmitted(int type, String coupon, int points) {
        // After the timeout, every submission is refused with the cancel toast.
        if (isPaid()) {
            ToastUtil2.showToast("咨询已取消");
            return;
        }
        if (consultRequest == null) {
            consultRequest = new ConsultPayRequest(this);
        }
        // One request object is reused for all submissions, and its coupon and points are updated
        // on each one.
        consultRequest.setPatCouponAndIntegral(coupon, points);
        switch (type) {
            default:
                break;
            case 1:
                // Type 1 sets the consult id for the first channel and sends tag "1". Type 2 does
                // the same for the second channel with tag "2" and pays through payWithChannel2.
                // Any other type does nothing.
                if (TextUtils.isEmpty(firstKeyword)) {
                    showLoadingDialog();
                    consultRequest.setAlipayConsultId(consultId);
                    consultRequest.doRequest("1");
                } else {
                    startAlipay(firstKeyword);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(secondKeyword)) {
                    showLoadingDialog();
                    consultRequest.setWechatConsultId(consultId);
                    consultRequest.doRequest("2");
                } else {
                    payWithChannel2(secondKeyword);
                }
                break;
        }
    }

    @Override
    public void onServerEvent(int type, Object t, String msg, String msg2) {
        dismissLoadingDialog();
        switch (type) {
            default:
                break;
            case 6321:
                // The result is the keyword string itself. A null t gives a null keyword, which is
                // stored under its tag and counts as empty, so with no msg the fallback text is
                // used.
                String keyword = (String) t;
                if ("success".equals(keyword)) {
                    onPaySuccess();
                } else {
                    if ("1".equals(msg2)) {
                        firstKeyword = keyword;
                    }
                    if ("2".equals(msg2)) {
                        secondKeyword = keyword;
                    }
                    if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(msg)) {
                        msg = "获取支付信息失败";
                    } else {
                        if (!TextUtils.isEmpty(keyword)) {
                            submitPay();
                        }
                    }
                }
                break;
        }
        // Every code reaches the superclass with msg2 cleared, after the dialog was closed above.
        super.onServerEvent(type, t, msg, "");
    }

    @Override
    public void onAction(int code, int type, String... arg2) {
        switch (type) {
            default:
                break;
            case 1:
                // The activity classes are looked up by name through app. The code and arg2 are
                // ignored, and any type other than 1 does nothing.
                Class cls1 = app.getActivityClass("BriroLinDetailsActivity");
                if ("4".equals(consultType)) {
                    cls1 = app.getActivityClass("BriroLinDetailsVideoActivity");
                }
                ActivityNavigator.startActivity(cls1, consultId);
                finish();
                break;
        }
    }

    @Override
    protected void onPaySuccess() {
        AccountManager eventManager = new AccountManager();
        // The event names two targets and carries the consult id with type 7.
        eventManager.setClsName("MDocQueryConsultMePager",
                "BriroLinDetailsActivity");
        eventManager.consultId = consultId;
        eventManager.type = 7;
        EventBus.getDefault().post(eventManager);

        Class cls1 = app.getActivityClass("BriroLinDetailsActivity");
        // Types 1 and 2 open the same details screen, passing "3" or "5" after the id. Type 4
        // opens the video details. Any other type only finishes.
        if ("1".equals(consultType)) {
            ActivityNavigator.startActivity(cls1
                    , consultId, "3");
        }
        if ("2".equals(consultType)) {
            ActivityNavigator.startActivity(cls1
                    , consultId, "5");
        }
        if ("4".equals(consultType)) {
            Class dstCls = app.getActivityClass("BriroLinDetailsVideoActivity");
            ActivityNavigator.startActivity(dstCls, consultId);
        }
        finish();
    }

    @Override
    protected String getDialogMessage() {
        return "你的订单已生成，15分钟不支付会自动取消";
    }

    @Override
    protected String getDialogTitle() {
        return "确定不支付吗？";
    }
}
