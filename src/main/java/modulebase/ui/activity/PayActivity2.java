/*
 * A base screen for choosing a payment method among Alipay, WeChat, a free option and an own
 * option, with the actual payment left to subclasses through the hooks onPay, onAlipaySelected,
 * onWechatSelected and onPaySuccess. Each option row's click goes through onBarClick, which sets
 * the choice flags and icon selected states so that one option is shown at a time. Payment results
 * arrive as EventMessage events on the main thread; type 0 marks the screen paid. Back press is
 * refused while paying and asks for confirmation through a dialog until paid. The EventBus
 * registration made in onCreate is paired with unregistering in onDestroy.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mbase.R;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.EventMessage;
import modulebase.ui.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity2 extends TitleBarActivity {
    TextView payTimeView;
    public TextView tipsView;

    TextView hintView;
    public TextView waitSecondsView;
    protected TextView patNumView;

    /**
     * Starts true to match the Alipay icon preselected in onCreate; it is the only flag handed to
     * onPay, so WeChat, free and own choices all reach onPay as false and subclasses read
     * ownSelected or freeSelected to tell them apart.
     */
    private boolean alipaySelected = true;
    public boolean ownSelected=false,freeSelected=false;

    ImageView alipayIcon,wechatIcon, yibaoIcon;
    private ImageView freeIcon, ownIcon;
    /**
     * paid and paying together decide what onBackPressed does; paid is set by a type 0 result
     * event, and subclasses can also set it.
     */
    protected boolean paid;
    /**
     * Read by setContentLayout inside onCreate, so a subclass must set it before onCreate runs,
     * for example in a field initializer, for it to affect the layout.
     */
    protected boolean showBack;
    private boolean paying;

    public View alipayOption, wechatOption, ownOption, freeOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.mbase_activity_pay2, showBack);

        showBackIcon();
        applyDarkStyle();

        payTimeView = (TextView) findViewById(R.id.pay_time_tv);
        tipsView = (TextView) findViewById(R.id.tv_pay_tips);
        patNumView = (TextView) findViewById(R.id.pat_num_tv);
        alipayIcon = (ImageView) findViewById(R.id.pay_zfb_iv);
        wechatIcon = (ImageView) findViewById(R.id.pay_wx_iv);
        yibaoIcon = (ImageView) findViewById(R.id.pay_yb_iv);

        hintView = (TextView) findViewById(R.id.pay_hint_tv);
        waitSecondsView = (TextView) findViewById(R.id.pay_wait_seconds_tv);

        freeIcon = (ImageView) findViewById(R.id.pay_free_iv);
        ownIcon = (ImageView) findViewById(R.id.pay_own_iv);
        freeOption = findViewById(R.id.pay_free_rl);
        ownOption = findViewById(R.id.pay_own_rl);
        freeOption.setOnClickListener(this);
        ownOption.setOnClickListener(this);

        findViewById(R.id.pay_tv).setOnClickListener(this);
        findViewById(R.id.pay_yb_rl).setOnClickListener(this);

        alipayOption = findViewById(R.id.pay_zfb_rl);
        alipayOption.setOnClickListener(this);
        wechatOption = findViewById(R.id.pay_wx_rl);
        wechatOption.setOnClickListener(this);

        payTimeView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);

        // Alipay is the default choice; the icons are disabled so that clicks are taken by their
        // surrounding rows, whose listeners are registered above.
        alipayIcon.setSelected(true);
        alipayIcon.setEnabled(false);
        wechatIcon.setEnabled(false);
        yibaoIcon.setEnabled(false);
        freeIcon.setEnabled(false);

        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering result
        // events to a finished activity.
        EventBus.getDefault().register(this);
    }

    protected void setPatNum(String num) {
        // String concatenation turns a null number into the text "null" rather than throwing.
        patNumView.setText(""+num);
    }

    protected void showHint(String hint) {
        hintView.setText(hint);
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBarClick(int id) {
        // Each payment row clears the other options' flags and icons so only one option stays
        // selected; the Alipay and WeChat branches then call their hooks for subclasses.
        if (id == R.id.pay_tv) {
            onPay(alipaySelected);
        } else if (id == R.id.pay_yb_rl) {
            // The medical-insurance row only shows the loading dialog and unselects its icon; it
            // changes no choice flag, so the previous choice stays in effect.
            showLoadingDialog();
            yibaoIcon.setSelected(false);
        } else if (id == R.id.pay_zfb_rl) {
            alipaySelected = true;
            alipayIcon.setSelected(true);
            wechatIcon.setSelected(false);
            yibaoIcon.setSelected(false);
            freeIcon.setSelected(false);
            ownIcon.setSelected(false);
            freeSelected = ownSelected = false;

            onAlipaySelected();

        } else if (id == R.id.pay_wx_rl) {
            alipaySelected = false;
            ownSelected = false;
            wechatIcon.setSelected(true);
            alipayIcon.setSelected(false);
            yibaoIcon.setSelected(false);
            freeIcon.setSelected(false);
            ownIcon.setSelected(false);
            freeSelected = false;

            onWechatSelected();
        }else if (id == R.id.pay_free_rl) {
            selectFree();
        }else if (id == R.id.pay_own_rl){
            selectOwn();
        }
    }

    /**
     * Unlike the Alipay and WeChat branches, this calls no hook; it is public so callers can
     * preselect the free option directly.
     */
    public void selectFree() {
        alipaySelected = false;
        freeSelected = true;
        ownSelected = false;
        wechatIcon.setSelected(false);
        alipayIcon.setSelected(false);
        yibaoIcon.setSelected(false);
        freeIcon.setSelected(true);
        ownIcon.setSelected(false);
    }

    public void selectOwn(){
        alipaySelected = false;
        freeSelected = false;
        ownSelected = true;
        wechatIcon.setSelected(false);
        alipayIcon.setSelected(false);
        yibaoIcon.setSelected(false);
        freeIcon.setSelected(false);
        ownIcon.setSelected(true);
    }

    /**
     * Empty hook; subclasses start the payment here, receiving true only when Alipay is the
     * current choice.
     */
    protected void onPay(boolean alipaySelected) {

    }

    /**
     * With show false the view is hidden and txt is ignored, so null is acceptable then.
     */
    protected void showWaitSeconds(boolean show, Spanned txt) {
        if (!show) {
            waitSecondsView.setVisibility(View.GONE);
            return;
        }
        waitSecondsView.setVisibility(View.VISIBLE);
        waitSecondsView.setText(txt);
    }

    protected void onAlipaySelected() {

    }

    protected void onWechatSelected() {

    }

    protected void onPaySuccess() {

    }

    @Override
    public void onBackPressed() {
        // Order matters: an in-progress payment blocks leaving outright, an unpaid screen asks
        // first, and only a paid screen closes normally.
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

    private HintDialog dialog;

    private void showExitDialog() {

        // The dialog is built once and reused; title and message are set on every show so that
        // subclass overrides of the getters take effect.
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
        // Only index 1 finishes the screen; any other index leaves it open.
        if (index == 1) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EventMessage msg) {
        // The bus delivers every EventMessage to every registered subscriber, so events aimed at
        // other classes are dropped here.
        if (!msg.isTarget(PayActivity2.class)) {
            return;
        }
        // Types 0, -1 and -2 each clear paying; any other type changes nothing and shows no toast.
        switch (msg.type) {
            case 0:
                paying = false;
                paid = true;
                onPaySuccess();
                ToastUtil2.showToast("支付成功");
                break;
            case -1:
                paying = false;
                ToastUtil2.showToast("支付失败");
                break;
            case -2:
                paying = false;
                ToastUtil2.showToast("支付取消");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
