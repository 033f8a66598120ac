/*
 * Payment screen base that builds the layout in onCreate, preselects Alipay, and hides the free,
 * insurance and hint rows. It stays registered on EventBus until onDestroy. onBarClick handles the
 * four method rows and the confirm button: it keeps the choice in aliSelected and free, repaints
 * the icons through markSelected, and calls the matching select hook. Subclasses fill in the
 * amount, hint and free-pay row, and implement startPay, the hooks and onPayFinished.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import modulebase.R;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单付款页：金额、倒计时提示、说明（wb_service）、支付方式（支付宝、微信、医保、公益），“确认支付”
 * 调 startPay(是否支付宝)，“已完成支付”（payButton）由子类处理。选中支付方式时调 selectAliPay /
 * selectWechatPay / selectYibaoPay；公益支付选中时 free 为 true。微信支付结果（EventMessage type 0）
 * 记下 paySucceeded 并调 onPayFinished。
 */
public class BaseOrderActivity extends TitleBarActivity {

    protected View bottomBar;
    protected View payButton;
    protected View insuranceView;
    protected View tipView;
    protected View aliPayView;
    protected View wechatPayView;
    /**
     * Set by the last tapped method row: true only for the free row, and reset by any other row.
     */
    protected boolean free;
    /** 已收到支付成功的结果 */
    protected boolean paySucceeded;
    protected BaseApplication userSession;
    private TextView amountTv;
    private TextView hintTv;
    private View freeView;
    /**
     * Starts true to match the Alipay icon marked in onCreate, so confirming before any tap pays
     * with Alipay.
     */
    private boolean aliSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_activity_order_pay, true);
        showBackIcon();
        applyDarkStyle();
        amountTv = (TextView) findViewById(R.id.pay_amount_tv);
        hintTv = (TextView) findViewById(R.id.pay_hint_tv);
        tipView = findViewById(R.id.pay_tip_tv);
        bottomBar = findViewById(R.id.order_bottom_ll);
        payButton = findViewById(R.id.tv_pay_success);
        insuranceView = findViewById(R.id.pay_yb_rl);
        freeView = findViewById(R.id.pay_free_rl);
        aliPayView = findViewById(R.id.pay_zfb_rl);
        wechatPayView = findViewById(R.id.pay_wx_rl);
        aliPayView.setOnClickListener(this);
        wechatPayView.setOnClickListener(this);
        insuranceView.setOnClickListener(this);
        freeView.setOnClickListener(this);
        findViewById(R.id.pay_tv).setOnClickListener(this);
        // The free-pay row stays hidden until setPayType(1) shows it.
        freeView.setVisibility(View.GONE);
        insuranceView.setVisibility(View.GONE); // 医保由子类按标志显示
        hintTv.setVisibility(View.GONE);
        markSelected(R.id.pay_zfb_rl);
        // Pairs with the unregister in onDestroy; without it, onBack never receives payment
        // results.
        EventBus.getDefault().register(this);
        // 付款页的数据随 Intent 来；要向服务端取数据的子类取时再 showLoading
        hideLoading();
    }

    /**
     * 应付金额（元）
     */
    protected void setAmount(String amount) {
        // The amount string is shown as given after the sign, so "12.50" becomes ¥12.50; nothing
        // here formats or checks it.
        amountTv.setText("¥" + amount);
    }

    protected void showHint(boolean show, Spanned hint) {
        hintTv.setVisibility(show ? View.VISIBLE : View.GONE);
        hintTv.setText(hint);
    }

    /**
     * 1：可用公益支付
     */
    protected void setPayType(int payType) {
        // Any value other than 1, such as 0 or 2, hides the row.
        freeView.setVisibility(payType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBarClick(int id) {
        // Confirm is checked first and pays with whatever aliSelected holds from the last method
        // tap.
        if (id == R.id.pay_tv) {
            startPay(aliSelected);
            return;
        }
        // Any other id returns here, leaving the selection and flags unchanged.
        if (id != R.id.pay_zfb_rl && id != R.id.pay_wx_rl && id != R.id.pay_yb_rl && id != R.id.pay_free_rl) {
            return;
        }
        markSelected(id);
        // For example, tapping insurance sets aliSelected and free to false, so startPay(false)
        // looks the same as for WeChat; the flag alone cannot tell them apart.
        aliSelected = id == R.id.pay_zfb_rl;
        free = id == R.id.pay_free_rl;
        // The free row has no select hook; only the free flag records that choice.
        if (id == R.id.pay_zfb_rl) {
            selectAliPay();
        } else if (id == R.id.pay_wx_rl) {
            selectWechatPay();
        } else if (id == R.id.pay_yb_rl) {
            selectYibaoPay();
        }
    }

    private void markSelected(int id) {
        // Each icon compares against its own row id, so a row id selects exactly one icon.
        findViewById(R.id.pay_zfb_iv).setSelected(id == R.id.pay_zfb_rl);
        findViewById(R.id.pay_wx_iv).setSelected(id == R.id.pay_wx_rl);
        findViewById(R.id.pay_yb_iv).setSelected(id == R.id.pay_yb_rl);
        findViewById(R.id.pay_free_iv).setSelected(id == R.id.pay_free_rl);
    }

    protected void selectAliPay() {
    }

    protected void selectWechatPay() {
    }

    protected void selectYibaoPay() {
    }

    /**
     * 确认支付
     *
     * @param isAliPay 选中的是支付宝
     */
    protected void startPay(boolean isAliPay) {
    }

    /**
     * 支付完成
     */
    protected void onPayFinished() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EventMessage msg) {
        // Only messages for which isTarget(BaseOrderActivity.class) holds and whose type is 0
        // count; all others are ignored.
        if (msg.isTarget(BaseOrderActivity.class) && msg.type == 0) {
            // Set before the hook, so onPayFinished can already read it.
            paySucceeded = true;
            onPayFinished();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
