/*
 * Pays for a registration order described by a PayParams bean, with a countdown, an optional
 * preset coupon and a zero-fee path. onCreate converts payFee to cents, sets both prices and
 * starts a once-a-second onMessage chain that marks the page paid when time runs out. It also
 * posts the bean's coupon as a DiscountItem for PayDiscountsActivity. A zero amount goes through
 * PayZeroRequest. Any other amount goes through RegistrationPayCall on one of two channels,
 * fetching a keyword under code 300 when none is stored. Success posts an OrderChangedEvent, opens
 * HosRegisterTakeActivity with the order id and finishes.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import mhos.net.registered.RegistrationPayCall;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;
import mhos.ui.activity.order.RegisteredOrderTakeActivity;
import mhos.ui.activity.registered.HosRegisterTakeActivity;
import mhos.ui.bean.PayParams;
import mhos.ui.event.OrderChangedEvent;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.deduction.DeductionRequester;
import modulebase.net.req.tips.PayZeroReq;
import modulebase.net.res.tips.TipsRes;
import modulebase.net.tips.PayZeroRequest;
import modulebase.ui.activity.PayDiscountsActivity;
import modulebase.ui.event.DiscountItem;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import org.greenrobot.eventbus.EventBus;

public class HosPayRegistrationActivity extends PayDiscountsActivity {
    private PayParams payBean;

    private RegistrationPayCall registerPayRequest;
    private PayZeroRequest zeroPayRequest;

    private String firstKeyword;
    private String secondKeyword;
    /**
     * Seconds left to pay, starting from countdownSeconds and counted down by onMessage. A value
     * below 0 means the time is up.
     */
    private long remainingSeconds;
    /**
     * Fixed in onCreate. It is the fee given to the deduction requester, and zero sends
     * onPaySubmitted down the zero-pay path.
     */
    private int payAmountCents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "在线支付");
        payBean = (PayParams) readSerializableExtra("bean");
        remainingSeconds = payBean.countdownSeconds;

        // An unparsable payFee becomes 0.0, and so 0 cents. For example, "12.50" gives 1250 cents.
        payAmountCents = (int) Math.round(NumberUtil.parseDouble(payBean.payFee, 0.0) * 100);
        setPayablePrice(payAmountCents);
        setTotalPrice(payAmountCents);
        setCountdown(true, "");

        setHint("医保患者就诊当天请带社保卡到医院窗口或自助机取号（原路退回医保报销部分的挂号费用），自费患者无需取号(口腔科除外)，直接到诊室就诊。");

        // This first direct call shows the full time and starts the once-a-second chain. With
        // countdownSeconds 300, the first text shows 5:00.
        onMessage((Message) null);
        onLoadingRetry();

        // The preset coupon is posted only when couponId is set. It is aimed at
        // PayDiscountsActivity with its amount in cents, so couponAmount "5" becomes 500.
        if (!TextUtils.isEmpty(payBean.couponId)) {
            DiscountItem couponEvent = new DiscountItem();
            couponEvent.id = payBean.couponId;
            couponEvent.couponName = "优惠券";
            couponEvent.amount = (int) Math.round(Double.parseDouble(payBean.couponAmount) * 100);
            couponEvent.type = 1;
            couponEvent
                    .setClsName(new Class[]{PayDiscountsActivity.class});
            EventBus.getDefault().post(couponEvent);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // The text shows the value before decrementing; ticking stops once the count drops below
        // 0, a full countdownSeconds after the start. setPaid(true) then makes
        // onPaySubmitted refuse payment.
        showPayTime();
        remainingSeconds = remainingSeconds - 1;
        // With countdownSeconds 0, the first call shows the failure text, drops to -1 and sets
        // paid at once, so no tick is ever scheduled.
        if (remainingSeconds < 0) {
            setPaid(true);
        } else {
            getHandler().sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void showPayTime() {
        long seconds = remainingSeconds;
        // Minutes and seconds come from integer division and remainder. For example, 65 gives 1
        // and 5, shown as "1:05" after padding. Negative parts are clamped to 0.
        int minutes = (int) (seconds / 60);
        int seconds2 = (int) (seconds % 60);
        if (minutes < 0) {
            minutes = 0;
        }
        if (seconds2 < 0) {
            seconds2 = 0;
        }
        // At 0:00 the failure text replaces the time, so the last tick before setPaid already
        // reads as failed.
        if (seconds2 == 0 && minutes == 0) {
            setCountdownSpanned(true, ColorTextUtils.getColorText(new String[]{"#333333"}, new String[]{"预约失败"}));
        } else {
            String time = minutes + ":" + seconds2;
            if (seconds2 < 10) {
                time = minutes + ":" + "0" + seconds2;
            }
            setCountdownSpanned(true, ColorTextUtils.getColorText(new String[]{"#333333", "#FCCC35", "#333333"}, new String[]{"请在", time, "内完成支付"}));
        }
    }

    @Override
    protected void onRequestCreated(DeductionRequester deductionRequester) {
        deductionRequester.setBizInfo("BOOK", payBean.orderId);
        // The fee given to the deduction requester is the amount in cents fixed in onCreate.
        deductionRequester.setFee(payAmountCents);
    }

    @Override
    protected void onBeforePriceRefresh() {
        // Clearing both keywords makes the next submission on either channel request a new
        // keyword, rather than reuse one fetched before the refresh.
        firstKeyword = "";
        secondKeyword = "";
    }

    private void requestZeroPay() {
        if (zeroPayRequest == null) {
            zeroPayRequest = new PayZeroRequest(this);
        }
        PayZeroReq request = zeroPayRequest.getRequest();
        // The zero-pay request carries the booking order id, with isNucleicAcidDetectionFlag set
        // to "1".
        request.ddid = payBean.orderId;
        request.isNucleicAcidDetectionFlag = "1";
        zeroPayRequest.setListener(new PayZeroRequest.PayZeroListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                TipsRes baseRes = (TipsRes) o;
                // Code 0 counts as paid. Any other code shows the server message and leaves the
                // page open.
                if (baseRes.code == 0) {
                    onPaySuccess();
                } else {
                    ToastUtil2.showToast(baseRes.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
                Log.e("msg ", msg);
            }
        });
        zeroPayRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onPaySubmitted(int type, String coupon, int points) {
        // The zero check comes before the timeout check, so a zero-fee order is still submitted
        // after the countdown has set paid. The channel type and coupon are not used on that path.
        if (payAmountCents == 0) {
            requestZeroPay();
            return;
        }
        if (isPaid()) {
            ToastUtil2.showToast("支付超时请重新预约");
            return;
        }
        // Created once with the hospital and order ids. Only the coupon is updated on each
        // submission.
        if (registerPayRequest == null) {
            registerPayRequest = new RegistrationPayCall(this);
            registerPayRequest.setOrgParams(payBean.hosId,
                    payBean.orderId);
        }
        registerPayRequest.setCoupon(coupon);
        switch (type) {
            default:
                break;
            case 1:
                // Type 1 uses setPayModeSelf with tag "1". Type 2 uses setPayModeOther with tag
                // "2". The tag comes back in msg2 and decides which keyword is stored. Any other
                // type does nothing.
                if (TextUtils.isEmpty(firstKeyword)) {
                    showLoadingDialog();
                    registerPayRequest.setPayModeSelf();
                    registerPayRequest.doRequest("1");
                } else {
                    startAlipay(firstKeyword);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(secondKeyword)) {
                    showLoadingDialog();
                    registerPayRequest.setPayModeOther();
                    registerPayRequest.doRequest("2");
                } else {
                    payWithChannel1(secondKeyword);
                }
                break;
        }
    }

    @Override
    public void onServerEvent(int type, Object t, String msg, String msg2) {
        // The loading dialog is closed for every response code, not only 300.
        dismissLoadingDialog();
        switch (type) {
            default:
                break;
            case 300:
                PayEaxmineRes response = (t == null) ? new PayEaxmineRes() : (PayEaxmineRes) t;
                String keyword = response.keyword;
                // "success" completes at once. Otherwise the keyword is stored by tag before
                // submitPay, so a later submission on that channel skips the request. An empty
                // keyword with a non-empty msg keeps msg and does not resubmit.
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
        // Every code reaches the superclass with msg2 cleared. msg may now hold the fallback text.
        super.onServerEvent(type, t, msg, "");
    }

    @Override
    protected void onPaySuccess() {
        ToastUtil2.showToast("支付成功");
        OrderChangedEvent event = new OrderChangedEvent();
        // The event is aimed at the three registered-order screens, so they can update this order.
        event.setClsName(RegisteredOrderActivity.class, RegisteredOrderTakeActivity.class, RegisteredOrderDetailsActivity.class);
        event.orderId = payBean.orderId;
        event.type = 1;
        DiscountItem couponEvent = getSelectedDiscount();
        if (couponEvent != null) {
            event.couponId = couponEvent.id;
            // Integer division turns cents into whole units. Both 1250 and 1299 become 12.
            event.couponAmount = couponEvent.amount / 100;
        }
        EventBus.getDefault().post(event);
        // The take screen gets the order id, and the pay page then closes.
        ActivityNavigator.startActivity(HosRegisterTakeActivity.class, new String[]{payBean.orderId});
        finish();
    }

    @Override
    protected String getDialogMessage() {
        return "您的订单已生经成，5分钟内不支付会自动取消";
    }
}
