/*
 * A checkout screen where a coupon and reward points reduce an amount held in cents before paying
 * by Alipay or WeChat. A subclass sets the base amount with setTotalPrice or setSelfPayPrice and
 * prepares the DeductionRequester in onRequestCreated; the deduction data from onServerEvent is
 * stored and refreshPriceView subtracts the chosen coupon, caps the points and shows the payable
 * amount. Tapping the points row adjusts mPrice; submitting passes payType, coupon id and points
 * to onPaySubmitted, after which the subclass starts payment through startAlipay or
 * payWithChannel. Results come back through the Alipay listener or an EventMessage, clearing
 * paying and setting paid, which onBackPressed checks.
 */
package modulebase.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.pay.alipay.AliPayHelper;
import com.pay.wechat.WechatPayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import mbase.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.deduction.DeductionRequester;
import modulebase.net.res.deduction.DeductionRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.DiscountItem;
import modulebase.ui.event.EventMessage;
import modulebase.ui.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDiscountsActivity extends TitleBarActivity {
    private TextView countdownView;

    public TextView totalPriceView;
    private TextView discountView, integralNumView;
    private RelativeLayout discountRow, integralRow, alipayRow, wechatRow;
    private boolean integralOn;
    private ImageView integralOption, alipayCheck, wechatCheck;
    private View selfPayRow;
    private TextView selfPayView;
    private TextView hintView;
    private TextView patNumView;
    private AliPayHelper payHelper;
    private DiscountItem selectedDiscount;
    /**
     * 1 means the Alipay row is chosen and 2 the WeChat row; resetPaymentView makes 1 the default.
     */
    private int payType;
    private boolean paying;
    private boolean paid;
    private HintDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_activity_pay_discounts, true);
        showBackIcon();
        applyDarkStyle();

        countdownView = (TextView) findViewById(R.id.pay_time_down_tv);
        patNumView = (TextView) findViewById(R.id.pat_num_tv);
        totalPriceView = (TextView) findViewById(R.id.price_total_tv);
        discountRow = (RelativeLayout) findViewById(R.id.price_discount_rl);
        discountView = (TextView) findViewById(R.id.price_discount_tv);
        selfPayRow = findViewById(R.id.price_total_self_rl);
        selfPayView = (TextView) findViewById(R.id.price_total_self_tv);
        integralRow = (RelativeLayout) findViewById(R.id.price_integral_rl);
        integralNumView = (TextView) findViewById(R.id.price_integral_num_tv);
        integralOption = (ImageView) findViewById(R.id.price_integral_option_iv);
        alipayRow = (RelativeLayout) findViewById(R.id.pay_option_zfb_rl);
        alipayCheck = (ImageView) findViewById(R.id.pay_option_zfb_iv);
        wechatRow = (RelativeLayout) findViewById(R.id.pay_option_wx_rl);
        wechatCheck = (ImageView) findViewById(R.id.pay_option_wx_iv);

        hintView = (TextView) findViewById(R.id.pay_hint_tv);

        discountRow.setOnClickListener(this);
        integralRow.setOnClickListener(this);
        alipayRow.setOnClickListener(this);
        wechatRow.setOnClickListener(this);

        findViewById(R.id.pay_submit_tv).setOnClickListener(this);

        resetPaymentView();

        // Built here but not sent; onLoadingRetry lets the subclass fill it before each send.
        request = new DeductionRequester(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Hides the countdown and self-pay rows until a subclass shows them, and preselects Alipay.
     */
    private void resetPaymentView() {
        countdownView.setVisibility(View.GONE);
        selfPayRow.setVisibility(View.GONE);
        payType = 1;
        alipayCheck.setSelected(true);
    }

    protected void hideIntegralRow() {
        integralRow.setVisibility(View.GONE);
    }

    protected void hideDiscountRows() {
        discountRow.setVisibility(View.GONE);
        integralRow.setVisibility(View.GONE);
    }

    protected void setCountdown(boolean show, String txt) {
        if (!show) {
            countdownView.setVisibility(View.GONE);
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(txt);
    }

    protected void setCountdownSpanned(boolean show, Spanned txt) {
        if (!show) {
            countdownView.setVisibility(View.GONE);
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(txt);
    }

    /**
     * Shows the amount in units rather than cents without formatting, e.g. 450 shows as 4.5;
     * mPrice keeps the cents for the points toggle to adjust.
     */
    protected void setPayablePrice(int price) {
        patNumView.setText(String.valueOf(price / 100d));
        mPrice = price;
    }

    /**
     * Both this and setSelfPayPrice overwrite price, the base that refreshPriceView subtracts
     * deductions from, so whichever is called last wins.
     */
    protected void setTotalPrice(int price) {
        this.price = price;
        totalPriceView.setText(ColorTextUtils.formatPrice(price / 100d));
    }

    protected void setSelfPayPrice(int price) {
        this.price = price;
        selfPayView.setText(ColorTextUtils.formatPrice(price / 100d));
        selfPayRow.setVisibility(View.VISIBLE);
    }

    /**
     * Called only once deduction is non-null: onServerEvent ensures that, and the coupon event
     * checks it.
     */
    private void refreshPriceView() {
        Log.e("ss", "dss333");
        onBeforePriceRefresh();
        String discountNum = "";
        int discount = 0;
        if (selectedDiscount != null) {
            discountNum = selectedDiscount.getDescription();
            discount = selectedDiscount.amount;
        }
        // With no coupon chosen the row falls back to the count of available coupons; an empty
        // count means none are usable.
        if (TextUtils.isEmpty(discountNum)) {
            discountNum = deduction.getDiscountsCount();
        }
        boolean available = !TextUtils.isEmpty(discountNum);
        if (!available) {
            discountNum = "无可用优惠券";
        }
        discountView.setText(discountNum);
        discountView.setTextColor(available ? 0xFF0993FF : 0xFF999999);
        // Worked example: price 1000 and a coupon of 300 give 700; a coupon larger than the price
        // is clamped to 0.
        int payPrice = price - discount;
        if (payPrice < 0) payPrice = 0;

        setPayablePrice(payPrice);
        // Nothing left to pay, so points are offered as unusable with a maximum of 0.
        if (payPrice == 0) {
            setIntegralUsage(0, true);
            return;
        }

        int integral = deduction == null ? 0 : deduction.getIntegral();
        // Points are capped at the payable amount: with 700 payable, 900 points offer 700 and 250
        // points offer 250.
        if (payPrice >= integral) {
            setIntegralUsage(integral, false);
        } else if (payPrice < integral) {
            setIntegralUsage(payPrice, false);
        }
    }

    protected void onBeforePriceRefresh() {

    }

    protected DiscountItem getSelectedDiscount() {
        return selectedDiscount;
    }

    /**
     * mPrice is the payable amount after any ticked points; price is the base before coupon and
     * points.
     */
    private int mPrice, price;
    /**
     * The most points the current refresh allows; 0 makes the points row ignore taps.
     */
    private int integralMax;

    /**
     * Every refresh unticks points, which keeps mPrice consistent with integralOn. For example,
     * 250 shows "使用250积分,抵2.5元".
     */
    private void setIntegralUsage(int integral, boolean selfPay) {
        this.integralMax = integral;
        resetIntegralCheck();
        String value = selfPay ? "无法使用积分" : "";
        if (integral == 0 && !selfPay) {
            value = "无可用积分";
        }
        if (integral > 0) {
            value = "使用" + integral + "积分,抵" + (integral / 100d) + "元";
        }
        integralNumView.setText(value);
    }

    private void resetIntegralCheck() {
        integralOn = false;
        integralOption.setSelected(integralOn);
    }


    protected void setHint(String hint) {
        hintView.setText(hint);
    }

    @Override
    public void onServerEvent(int id, Object obj, String msg, String tag) {
        switch (id) {
            case 1000:
                // A null response is replaced by an empty DeductionRes so later refreshes and the
                // coupon row never dereference null.
                deduction = (DeductionRes) obj;
                if (deduction == null) {
                    deduction = new DeductionRes();
                }
                Log.e("ss", "dss222");
                refreshPriceView();
                hideLoading();
                break;
            case 1001:
                clearLoading();
                break;
        }
        // The subclass-side handling runs for every id, after the local cases.
        super.onServerEvent(id, obj, msg, tag);
    }

    @Override
    protected void onBarClick(int id) {

        if (id == R.id.price_discount_rl) {

            // The coupon picker opens only when deduction data has arrived and reports at least
            // one coupon.
            if (deduction == null) return;
            if (TextUtils.isEmpty(deduction.getDiscountsCount())) return;
            ActivityNavigator.startActivity(UserSession.getActivityClass("MMineDiscountOptionActivity"));

        } else if (id == R.id.price_integral_rl) {
            if (integralMax == 0) return;
            onBeforePriceRefresh();
            // Ticking subtracts integralMax from mPrice and unticking adds it back, e.g. 700 with
            // 250 points toggles between 450 and 700; because every refresh unticks first, the two
            // never drift apart.
            integralOn = !integralOn;
            if (integralOn) {
                mPrice -= integralMax;
            } else {
                mPrice += integralMax;
            }
            integralOption.setSelected(integralOn);

            setPayablePrice(mPrice);
        } else if (id == R.id.pay_option_zfb_rl) {
            payType = 1;
            alipayCheck.setSelected(true);
            wechatCheck.setSelected(false);
        } else if (id == R.id.pay_option_wx_rl) {
            payType = 2;
            alipayCheck.setSelected(false);
            wechatCheck.setSelected(true);
        } else if (id == R.id.pay_submit_tv) {
            submitPay();
        }
    }

    protected void submitPay() {
        // Points count only when ticked; a missing coupon is passed as a null id.
        int integral = integralOn ? integralMax : 0;
        String discountId = selectedDiscount != null ? selectedDiscount.id : null;

        onPaySubmitted(payType, discountId, integral);
    }

    protected void onPaySubmitted(int payType, String couponsId, int integral) {

    }

    protected void startAlipay(String url) {
        // The helper and its listener are created once and reused; paying is set before the call
        // so back press stays blocked until a listener callback clears it.
        if (payHelper == null) {
            payHelper = new AliPayHelper(this);
            payHelper.setListener(new PayResultListener());
        }
        paying = true;
        payHelper.pay(url);
    }

    class PayResultListener implements AliPayHelper.Listener {

        /**
         * Called by the Alipay helper; success marks the screen paid and lets the subclass react
         * before the toast.
         */
        @Override
        public void onSuccess(double money) {
            paying = false;
            paid = true;
            onPaySuccess();

            ToastUtil2.showToast("支付成功");
        }

        @Override
        public void onCancel(double money) {
            paying = false;
        }

        @Override
        public void onError(double money, String arg1, String msg) {
            paying = false;
            ToastUtil2.showToast(msg);
        }
    }

    protected void onPaySuccess() {
    }

    protected boolean sendPayRequest(PayReq request) {
        return WechatPayManager.getInstance().pay(request);
    }

    /**
     * Channel 1 and channel 2 select different app and partner ids from PayChannelUtil for the
     * same request format.
     */
    protected void payWithChannel1(String json) {
        payWithChannel(json, 1);
    }

    protected void payWithChannel2(String json) {
        payWithChannel(json, 2);
    }

    protected void payWithChannel(String json, int channel) {
        // the WeChat SDK is set up once, with the first channel's app id
        if (!sdkInited) {
            WechatPayManager.getInstance().registerApp(self, PayChannelUtil.getAppId(channel));
            WechatPayManager.getInstance().setActive(true);
            sdkInited = true;
        }
        PayReq request = new PayReq();
        try {
            // timestamp, sign, prepayid and nonceStr are all required. Any missing key throws,
            // shows a toast, and no request is sent. paying is set only when WeChat takes it.
            JSONObject obj = new JSONObject(json);
            request.timeStamp = obj.getString("timestamp");
            request.sign = obj.getString("sign");
            request.prepayId = obj.getString("prepayid");
            request.nonceStr = obj.getString("nonceStr");
            request.appId = PayChannelUtil.getAppId(channel);
            request.partnerId = PayChannelUtil.getPartnerId(channel);
            request.packageValue = "Sign=WXPay";
            // sendPayRequest's result becomes paying, so a request WeChat refuses leaves back
            // press unblocked; subclasses may override sendPayRequest.
            paying = sendPayRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    /**
     * Lets a subclass mark the order paid, for example when nothing is due, so that back press
     * closes without the dialog.
     */
    protected void setPaid(boolean paid) {
        this.paid = paid;
    }

    protected boolean isPaid() {
        return paid;
    }

    @Override
    public void onBackPressed() {
        // Same back rule as the other pay screen. paying is set by startAlipay and payWithChannel
        // and cleared by the callbacks and events.
        if (paying) {
            ToastUtil2.showToast("正在支付,请稍等...");
            return;
        }
        if (!paid) {
            showExitDialog();
            return;
        }
        super.onBackPressed();
    }

    private void showExitDialog() {
        // Built once and reused; title and message are read again on each show so getter overrides
        // apply.
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.setListener(this);
            dialog.setLeftRightColors(0xFF666666, 0xFF0893FF);
            dialog.setLeftRightText("暂不支付", "继续支付");
        }
        dialog.setTitleAndMessage(getDialogTitle(), getDialogMessage());
        dialog.show();
    }

    protected String getDialogMessage() {
        return "确定不支付？";
    }

    protected String getDialogTitle() {
        return "提示";
    }

    @Override
    public void onAction(int type, int index, String... params) {
        // Only index 1 closes the screen; other indices leave it open.
        if (index == 1) {
            finish();
        }
    }

    private DeductionRequester request;
    private DeductionRes deduction;

    @Override
    protected void onLoadingRetry() {
        onRequestCreated(request);
        request.doRequest();
    }

    protected void onRequestCreated(DeductionRequester request) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DiscountItem msg) {
        if (!msg.isTarget(PayDiscountsActivity.class)) {
            return;
        }

        // Type 1 selects this coupon and type 2 clears it; other types keep the current choice but
        // still trigger a refresh.
        switch (msg.type) {
            case 1:
                selectedDiscount = msg;
                break;
            case 2:
                selectedDiscount = null;
                break;
        }
        // Before the deduction data arrives there is nothing to recompute against, so the choice
        // is only stored.
        if (deduction != null) {
            refreshPriceView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EventMessage msg) {
        if (!msg.isTarget(PayDiscountsActivity.class)) {
            return;
        }

        // Unlike the other pay screen, any targeted result, including an unknown type, clears
        // paying.
        paying = false;
        switch (msg.type) {
            case 0:
                paid = true;
                onPaySuccess();
                ToastUtil2.showToast("支付成功");
                break;
            case -1:
                ToastUtil2.showToast("支付失败");
                break;
            case -2:
                ToastUtil2.showToast("支付取消");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering coupon and result events
        // to a finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Once set, later payWithChannel calls skip registration, even when they use the other
     * channel.
     */
    private boolean sdkInited;
}
