/*
 * Payment-method screen base whose selection lives in two flags: alipaySelected for Alipay versus
 * WeChat, and onAccountPay for the on-account row, which overrides both when true. onClick updates
 * the flags, repaints through showSelection, and calls onAlipaySelected or onWechatSelected. The
 * confirm button calls onPay with alipaySelected.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import modulebase.R;
import modulebase.ui.base.TitleBarActivity;

/**
 * 支付方式页的基类：应付金额、有效期、支付宝 / 微信 / 挂账三种方式和“确认支付”。
 * 选支付宝、微信时回调 onAlipaySelected / onWechatSelected（子类据此取支付串），
 * 选挂账时 onAccountPay 为 true；点确认支付回调 onPay(是否支付宝)。
 */
public class PayBaseActivity extends TitleBarActivity {
    protected View headerView;
    protected TextView payAmountText;
    protected TextView validTimeText;
    /**
     * 挂账一行，子类按用户是否驿站管理员显示
     */
    protected View onAccountView;
    /**
     * True only after the on-account row is tapped; either payment row resets it.
     */
    protected boolean onAccountPay;
    protected BaseApplication application;
    /**
     * 底部提示
     */
    protected View footerView;
    private View alipayView, wechatView;
    /**
     * Starts true, so the first repaint marks Alipay, and paying before any tap passes true.
     */
    private boolean alipaySelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_pay_base);
        showBackIcon();
        // The cast throws ClassCastException if the app's Application is not a BaseApplication.
        application = (BaseApplication) getApplication();
        headerView = findViewById(R.id.rl_header);
        payAmountText = (TextView) findViewById(R.id.tv_pay_amount);
        validTimeText = (TextView) findViewById(R.id.tv_valid_time);
        alipayView = findViewById(R.id.rl_alipay);
        wechatView = findViewById(R.id.rl_wechat);
        onAccountView = findViewById(R.id.rl_on_account);
        footerView = findViewById(R.id.tv_pay_footer);
        alipayView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        onAccountView.setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        showSelection();
    }

    protected void setPayAmount(String amount) {
        // The amount text is shown as given after a fixed sign character, without formatting.
        payAmountText.setText("\uffe5" + amount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_alipay) {
            alipaySelected = true;
            onAccountPay = false;
            showSelection();
            onAlipaySelected();
        } else if (id == R.id.rl_wechat) {
            alipaySelected = false;
            onAccountPay = false;
            showSelection();
            onWechatSelected();
        } else if (id == R.id.rl_on_account) {
            // alipaySelected is left as it was, so it still holds the last Alipay or WeChat
            // choice.
            onAccountPay = true;
            showSelection();
        } else if (id == R.id.tv_pay) {
            // For example, WeChat, then on-account, then confirm calls onPay(false) with
            // onAccountPay true, so only onAccountPay marks an on-account payment.
            onPay(alipaySelected);
        } else {
            // Other ids fall through to TitleBarActivity's click handling.
            super.onClick(v);
        }
    }

    private void showSelection() {
        // When onAccountPay is true, neither payment row shows as selected, whatever
        // alipaySelected holds.
        alipayView.setSelected(!onAccountPay && alipaySelected);
        wechatView.setSelected(!onAccountPay && !alipaySelected);
        onAccountView.setSelected(onAccountPay);
    }

    protected void onAlipaySelected() {
    }

    protected void onWechatSelected() {
    }

    /**
     * 第三方支付回来告知成功时调用
     */
    protected void onPaySucceed() {
    }

    protected void onPay(boolean isAlipay) {
    }
}
