/*
 * Base payment screen: the user picks Alipay, WeChat or a free option, and subclasses build the
 * actual order request in onPay. Subclasses then call startAliPay or startWechatPay with pay data
 * from the server. The Alipay result comes back through PayCallback and the WeChat result as an
 * EventMessage on EventBus; both end in the same flag changes and the onPaySuccess hook. Two flags
 * drive the back button: paying blocks leaving during a payment, and payFinished decides between
 * closing and asking through a cancel dialog. The EventBus subscription lasts from onCreate to
 * onDestroy.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.pay.alipay.AliPayHelper;
import com.pay.wechat.WechatPayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import modulebase.R;
import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends TitleBarActivity {

    TextView payTimeText;
    protected TextView patNumText;
    ImageView wechatIcon, alipayIcon, ybIcon;
    TextView hintText;
    public TextView waitSecondsText;
    /**
     * Passed to setContentLayout in onCreate, so a subclass that wants to change it must set it
     * before calling super.onCreate.
     */
    protected boolean keepTitleBar;

    private HintDialog cancelDialog;
    /**
     * Set once a payment succeeds; after that, back closes the screen without the cancel dialog.
     */
    protected boolean payFinished;
    private AliPayHelper payApi;
    /**
     * True from the start of a payment until its callback or event arrives; while it is true, back
     * only shows a toast.
     */
    private boolean paying;
    /**
     * Alipay is the default choice, matching the icon selected in onCreate.
     */
    private boolean useAlipay = true;

    private ImageView freeIcon;
    public View alipayRow, wechatRow, freeRow;

    /**
     * Only the free row sets this. useAlipay is false for both WeChat and free, so an onPay
     * override must read this flag to tell the two apart.
     */
    public boolean freeSelected=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_activity_pay, keepTitleBar);
        showBackIcon();
        applyDarkStyle();
        payTimeText = (TextView) findViewById(R.id.pay_time_tv);
        patNumText = (TextView) findViewById(R.id.pat_num_tv);
        alipayIcon = (ImageView) findViewById(R.id.pay_zfb_iv);
        wechatIcon = (ImageView) findViewById(R.id.pay_wx_iv);
        ybIcon = (ImageView) findViewById(R.id.pay_yb_iv);
        hintText = (TextView) findViewById(R.id.pay_hint_tv);
        waitSecondsText = (TextView) findViewById(R.id.pay_wait_seconds_tv);
        freeIcon=findViewById(R.id.pay_free_iv);
        freeRow=findViewById(R.id.pay_free_rl);
        freeRow.setOnClickListener(this);

        findViewById(R.id.pay_tv).setOnClickListener(this);
        findViewById(R.id.pay_yb_rl).setOnClickListener(this);

        payTimeText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);

        alipayRow=findViewById(R.id.pay_zfb_rl);
        alipayRow.setOnClickListener(this);
        // The icons only show which method is chosen; the rows carry the click listeners.
        alipayIcon.setSelected(true);
        alipayIcon.setEnabled(false);
        wechatRow=findViewById(R.id.pay_wx_rl);
        wechatRow.setOnClickListener(this);
        wechatIcon.setEnabled(false);
        ybIcon.setEnabled(false);
        freeIcon.setEnabled(false);
        EventBus.getDefault().register(this);
    }

    protected void setPatNum(String num) {
        patNumText.setText(ColorTextUtils.formatPrice(num));
    }

    protected void showHint(String msg) {
        hintText.setText(msg);
        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBarClick(int viewId) {
        if(viewId== R.id.pay_tv){
            // Only the current choice is passed on; the request itself is built by a subclass in
            // onPay.
            onPay(useAlipay);

        }else if (viewId == R.id.pay_yb_rl) {
            // This channel only shows the not-opened dialog and keeps the previous choice.
            showNotOpenedDialog();
            ybIcon.setSelected(false);
        } else if (viewId == R.id.pay_zfb_rl) {
            useAlipay = true;
            alipayIcon.setSelected(true);
            wechatIcon.setSelected(false);
            ybIcon.setSelected(false);
            freeIcon.setSelected(false);
            freeSelected=false;
            onAlipaySelected();
        } else if (viewId == R.id.pay_wx_rl) {
            useAlipay = false;
            wechatIcon.setSelected(true);
            alipayIcon.setSelected(false);
            ybIcon.setSelected(false);
            freeIcon.setSelected(false);
            freeSelected=false;
            onWechatSelected();
        }else if(viewId==R.id.pay_free_rl){
            selectFree();
        }
    }

    public void selectFree() {
        useAlipay = false;
        freeSelected=true;
        wechatIcon.setSelected(false);
        alipayIcon.setSelected(false);
        ybIcon.setSelected(false);
        freeIcon.setSelected(true);
    }

    protected void setWaitSeconds(boolean show, Spanned timeInfo) {
        // When hidden, timeInfo is ignored and may be null.
        if (!show) {
            waitSecondsText.setVisibility(View.GONE);
            return;
        }
        waitSecondsText.setVisibility(View.VISIBLE);
        waitSecondsText.setText(timeInfo);
    }

    protected void startAliPay(String payMsg) {
        // The helper and its callback are created once per screen and reused for retries.
        if (payApi == null) {
            payApi = new AliPayHelper(this);
            payApi.setListener(new PayCallback());
        }
        paying = true;
        payApi.pay(payMsg);
    }

    class PayCallback implements AliPayHelper.Listener {

        @Override
        public void onSuccess(double totalFee) {
            // Success clears paying and sets payFinished before the hook runs, so a back press
            // afterwards closes the screen.
            paying = false;
            payFinished = true;
            onPaySuccess();
            ToastUtil2.showToast("支付成功");
        }

        @Override
        public void onCancel(double totalFee) {
            // A cancel only unlocks the back button. payFinished stays false, so back still asks
            // through the cancel dialog.
            paying = false;

        }

        @Override
        public void onError(double totalFee, String msg, String extra) {
            paying = false;
            // The extra argument is the text shown to the user.
            ToastUtil2.showToast(extra);
        }

    }

    protected void onPaySuccess() {
        //子类用的，支付成功
    }

    private boolean wxRegistered;

    /**
     * Returns whether WeChat accepted the request; a subclass can override this to send the
     * request another way.
     */
    protected boolean sendPayRequest(PayReq req) {
        return WechatPayManager.getInstance().pay(req);
    }

    protected void payWithWechat(String result) {
        // Uses pay channel type 1 for the WeChat app id and partner id.
        startWechatPay(result, 1);
    }

    protected void startWechatPay(String result, int payType) {
        // Registration with the app id for payType happens once per screen instance, so a later
        // call with a different payType reuses the first registration.
        if (!wxRegistered) {
            WechatPayManager.getInstance().registerApp(self, PayChannelUtil.getAppId(payType));
            WechatPayManager.getInstance().setActive(true);
            wxRegistered = true;
        }
        PayReq req = new PayReq();
        try {
            // The JSON must contain timestamp, sign, prepayid and nonceStr. A missing key throws,
            // shows a toast and sends no request. paying is set only when WeChat takes the request.
            JSONObject object = new JSONObject(result);
            req.timeStamp = object.getString("timestamp");
            req.sign = object.getString("sign");
            req.prepayId = object.getString("prepayid");
            req.nonceStr = object.getString("nonceStr");
            req.appId = PayChannelUtil.getAppId(payType);
            req.partnerId = PayChannelUtil.getPartnerId(payType);
            // Fixed package value that the WeChat pay request expects.
            req.packageValue = "Sign=WXPay";
            paying = sendPayRequest(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in a fixed order: a payment in progress wins, then an unpaid order asks
        // for confirmation, and only a finished payment closes. Example: paying true shows the
        // toast even when payFinished is also true.
        if (paying) {
            ToastUtil2.showToast("正在支付,请稍等...");
            return;
        }
        if (!payFinished) {
            showCancelDialog();
            return;
        }
        super.onBackPressed();
    }

    private void showCancelDialog() {
        // Built once, but its title and message are set again on every show, so overrides of
        // getCancelTitle and getCancelMessage take effect each time.
        if (cancelDialog == null) {
            cancelDialog = new HintDialog(this);
            cancelDialog.setMessageGravity(Gravity.CENTER);
            cancelDialog.setListener(this);
            cancelDialog.setLeftRightColors(0xFF666666, 0xFF0893FF);
            cancelDialog.setLeftRightText("暂不支付", "继续支付");
        }
        cancelDialog.setTitleAndMessage(getCancelTitle(), getCancelMessage());
        cancelDialog.show();
    }

    protected void onPay(boolean alipaySelected) {

    }

    protected String getCancelTitle() {
        return "提示";
    }

    protected String getCancelMessage() {
        return "确定不支付？";
    }

    @Override
    public void onAction(int type, int btnId, String... extras) {
        // Action id 1 from a dialog that uses this screen as its listener closes the screen
        // without paying; other ids leave it open.
        if (btnId == 1) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EventMessage msg) {
        // Events aimed at other targets are ignored, so several screens can listen on the same
        // bus.
        if (!msg.isTarget(PayActivity.class)) {
            return;
        }
        switch (msg.type) {
            // Codes 0, -1 and -2 mean success, failure and cancel, with the same flag changes as
            // PayCallback; any other code changes nothing.
            case 0:
                paying = false;
                payFinished = true;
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
            default:
                break;
        }
    }

    protected void onWechatSelected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed screen receives no more pay
        // events.
        EventBus.getDefault().unregister(this);
    }

    protected void onAlipaySelected() {

    }
}
