/*
 * Shows one registration order: a barcode of the patient record number, visit and patient details,
 * fee and coupon rows, and buttons that depend on the order state. The order arrives either as a
 * serialized "bean" extra or is fetched by id, with the reply coming back through
 * handleServerMessage. Both paths end in showOrderDetails, which picks the same-day or the normal
 * button set. A Handler counts down the unpaid time once per second. One HintDialog serves both
 * the cancel prompt and the hotline prompt, told apart by callState. A cancel reply or an
 * OrderChangedEvent changes the bean and redraws the screen.
 */
package mhos.ui.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.other.IdCardUtil;
import com.library.baseui.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.order.OrderCancelRequest;
import mhos.net.order.OrderNumberRequest;
import mhos.net.res.order.PrePayMentXx;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.bean.PayParams;
import mhos.ui.event.OrderChangedEvent;

import modulebase.net.code.CommentRequester;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisteredOrderDetailsActivity extends TitleBarActivity {

    //倒计时
    private CountdownHandler countdown = new CountdownHandler();
    //参数bean
    private GhBespeakList bespeak;
    //病案号
    private String patId;
    //二维码
    ImageView qrImage;
    //病案号
    TextView orderCodeText;
    //时间text
    TextView timeText;
    //状态
    TextView stateText;
    //科室
    TextView deptText;
    //医生
    TextView docText;
    //就诊时间
    TextView seeTimeText;
    //价格
    TextView priceText;
    //医院
    TextView hospitalText;
    //支付方式
    TextView payText;
    //取号密码
    TextView passwordText;
    //就诊人
    TextView patText;
    //就诊人证件
    TextView patNumberText;
    //就诊人电话
    TextView patPhoneText;
    //取消支付时间
    TextView payTimeText;
    //取消挂号
    TextView cancelText;
    //立刻支付
    TextView typePayText;
    //提示
    TextView hintText;
    //操作
    RelativeLayout typeLayout;
    //取号
    TextView getText;
    //帮助
    TextView helpText;
    //重新挂号
    private TextView againText;
    //优惠金额
    private View discountLayout;
    /**
     * Row for the self-pay amount. It is shown only when paystate is neither "0" nor "1".
     */
    private View orderPriceOutLayout;
    //自付金额TV
    private TextView priceOutText;
    //优惠金额TV
    private TextView discountText;
    //转诊
    private TextView referralText;
    //预约挂号接口
    private OrderCancelRequest orderRequest;
    /**
     * Created only in the fetch-by-id branch of onNewIntent. onLoadingRetry relies on that branch
     * having run.
     */
    private OrderNumberRequest orderPresenter;
    //公共帮助中心
    private CommentRequester hotlineRequester;
    /**
     * Created on first use by either the cancel button or dialServicePhone, then reused for both
     * prompts.
     */
    private HintDialog confirmDialog;
    /**
     * 拨打电话的状态，1 表示弹出了拨打客服电话的对话框
     */
    public int callState = -1;
    //客服电话
    private String servicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_order_details);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "我的挂号");
        typeLayout = (RelativeLayout) findViewById(R.id.order_type_rl);
        payTimeText = (TextView) findViewById(R.id.order_pay_time_tv);
        cancelText = (TextView) findViewById(R.id.order_type_cancel_tv);
        typePayText = (TextView) findViewById(R.id.order_type_pay_tv);
        helpText = (TextView) findViewById(R.id.doc_help_tv);
        qrImage = (ImageView) findViewById(R.id.order_vode_iv);
        orderCodeText = (TextView) findViewById(R.id.order_vode_tv);
        timeText = (TextView) findViewById(R.id.order_time_tv);
        stateText = (TextView) findViewById(R.id.order_state_tv);
        deptText = (TextView) findViewById(R.id.order_dept_tv);
        docText = (TextView) findViewById(R.id.order_doc_tv);
        seeTimeText = (TextView) findViewById(R.id.order_see_time_tv);
        priceText = (TextView) findViewById(R.id.order_price_tv);
        hospitalText = (TextView) findViewById(R.id.order_hos_tv);
        payText = (TextView) findViewById(R.id.order_pay_tv);
        passwordText = (TextView) findViewById(R.id.order_password_tv);
        patText = (TextView) findViewById(R.id.order_pat_tv);
        patNumberText = (TextView) findViewById(R.id.order_pat_number_tv);
        patPhoneText = (TextView) findViewById(R.id.order_pat_phone_tv);
        hintText = (TextView) findViewById(R.id.order_hint_tv);
        getText = (TextView) findViewById(R.id.order_type_get_tv);
        againText = (TextView) findViewById(R.id.order_type_again_tv);
        discountLayout = findViewById(R.id.order_discount_ll);
        orderPriceOutLayout = findViewById(R.id.order_price_out_ll);
        priceOutText = (TextView) findViewById(R.id.order_price_out_tv);
        discountText = (TextView) findViewById(R.id.order_discount_tv);
        referralText = (TextView) findViewById(R.id.order_referral_tv);
        // These five ids are the ones onBarClick dispatches on.
        findViewById(R.id.order_type_cancel_tv).setOnClickListener(this);
        findViewById(R.id.order_type_pay_tv).setOnClickListener(this);
        findViewById(R.id.order_type_again_tv).setOnClickListener(this);
        findViewById(R.id.order_vode_iv).setOnClickListener(this);
        findViewById(R.id.doc_help_tv).setOnClickListener(this);

        hotlineRequester = new CommentRequester(this);
        // Loading goes through onNewIntent so the first launch and later intents share one path.
        // It must run after every view and hotlineRequester are set up, because the bean branch draws
        // straight into them.
        onNewIntent(getIntent());
        // Registered after the first load and unregistered in onDestroy, so onBack only runs while
        // the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored first so the extra readers below read this intent and not the
        // earlier one.
        storeIntent(intent);
        bespeak = (GhBespeakList) readSerializableExtra("bean");
        // Clears the ticking flag and any pending tick left from an earlier order, so
        // showOrderDetails can start a fresh one-second chain if the new order is unpaid.
        countdown.stopTicking();
        if (null != bespeak) {
            showOrderDetails();
            clearLoading();
        } else {
            //没有传入订单时按id拉取
            String id = readStringExtra("arg0");
            // The order is looked up by the current patient's id together with the order id from
            // "arg0".
            UserPat userPat = app.getUserPat();
            orderPresenter = new OrderNumberRequest(this);
            orderPresenter.setBespeakListParamsWithId(userPat.id,id);
            showLoading();
            // Sends the request. Its reply is handled as code 2228 in handleServerMessage.
            onLoadingRetry();
        }
    }


    @Override
    protected void onLoadingRetry() {
        // Only valid after onNewIntent has created orderPresenter in its fetch-by-id branch.
        orderPresenter.doRequest();
    }

    //绘制
    private void showOrderDetails() {
        // patId is kept in a field because the barcode click later passes it to MBaseCodeActivity.
        patId = bespeak.patid;
        // Builds a 600 by 210 barcode bitmap that encodes the record number.
        Bitmap bitmap = QRCodeUtil.creatBarcode(this, patId, 600, 210, false);
        qrImage.setImageBitmap(bitmap);
        orderCodeText.setText("病案号：" + patId);
        timeText.setText(bespeak.getAMPM());
        deptText.setText(bespeak.deptname);
        docText.setText(bespeak.getDocname());
        seeTimeText.setText(bespeak.numtime);
        priceText.setText(bespeak.regfee + "元");
        hospitalText.setText(bespeak.getHospitalname());
        passwordText.setText(bespeak.qhmm);
        // Age and gender are worked out from the ID card number rather than taken from separate
        // fields.
        patText.setText(bespeak.patname + "    " + IdCardUtil.getAge(bespeak.idcard) + "岁    " + IdCardUtil.getGender(bespeak.idcard));
        patNumberText.setText(bespeak.idcard);
        patPhoneText.setText(bespeak.mobileno);

        // The generic hint is used unless the order has a non-empty id, in which case the day hint
        // is used.
        int textId = R.string.order_details_common;
        if (!TextUtils.isEmpty(bespeak.id)) {
            textId = R.string.order_details_day;
        }
        hintText.setText(textId);
        payText.setText("在线支付");
        //按钮默认不可见
        payTimeText.setVisibility(View.GONE);
        typePayText.setVisibility(View.GONE);
        againText.setVisibility(View.GONE);
        getText.setVisibility(View.GONE);
        helpText.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        // Every action button was hidden above. The update methods below show only the ones the
        // current state allows.
        typeLayout.setVisibility(View.VISIBLE);
        //根据不同的订单设置不同的UI
        if (bespeak.isOrderDayType()) {
            updateDayButtons();
        } else {
            updateButtons();
        }

        //==============================优惠券相关===================================
        if (!"0".equals(bespeak.paystate) && !"1".equals(bespeak.paystate)) {
            //优惠金额
            double couponAmount = NumberUtil.parseDouble(bespeak.couponmoney, 0.0);
            //挂号费
            double regFee = NumberUtil.parseDouble(bespeak.regfee, 0.0);
            //优惠金额
            String discount = "";
            // The coupon row appears only for a positive amount. Double concatenation prints one
            // decimal, so couponmoney "5" gives "-5.0元".
            if (couponAmount > 0) {
                discount = "-" + couponAmount + "元";
            }
            discountText.setText(discount);
            discountLayout.setVisibility(couponAmount > 0 ? View.VISIBLE : View.GONE);
            //自付金额
            String selfPayText = "";
            // The arithmetic is done in double, so the amount is shown rounded to two decimals. A
            // coupon that covers the whole fee leaves the text empty, but the row stays visible.
            double money = (regFee * 100 - couponAmount * 100) / 100;
            // Example: regfee "12" and couponmoney "5" give (1200 - 500) / 100 = 7.0, shown as
            // "7.00元".
            if (money > 0) {
                selfPayText = String.format("%.2f", money) + "元";
            }
            priceOutText.setText(selfPayText);
            orderPriceOutLayout.setVisibility(View.VISIBLE);

        } else {//自付金额就等于价格
            // For paystate "0" or "1", both the coupon row and the self-pay row are hidden.
            orderPriceOutLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        }
    }


    //===================================按钮

    /**
     * 普通预约详情-根据状态更新按钮
     */
    private void updateButtons() {
        // getOrderStatus gives the state code, and getTime gives the remaining payment seconds
        // used for the countdown.
        int status = bespeak.getOrderStatus();
        int time = bespeak.getTime();
        //待支付但已没有剩余时间
        if (status == 0 && time == 0) {
            // An unpaid order with no time left is treated as state 7, so it shows only the
            // re-register button and no countdown.
            status = 7;
        }
        // Referral is hidden by default. Only states 1, 2 and 3 can show it, and only when
        // referral is "1".
        referralText.setVisibility(View.GONE);

        // States not listed here leave every button hidden, although the action layout is still
        // made visible.
        switch (status) {
            //待支付
            case 0:
                typePayText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                showPayTime(time);
                // The countdown is started only for the unpaid state. startTicking ignores a
                // second call while a chain is already running.
                countdown.startTicking();
                break;
            case 1:
                cancelText.setVisibility(View.VISIBLE);
                referralText.setVisibility("1".equals(bespeak.referral) ? View.VISIBLE : View.GONE);
                break;
            case 2:
                againText.setVisibility(View.VISIBLE);
                referralText.setVisibility("1".equals(bespeak.referral) ? View.VISIBLE : View.GONE);
                break;
            case 3:
                againText.setVisibility(View.VISIBLE);
                referralText.setVisibility("1".equals(bespeak.referral) ? View.VISIBLE : View.GONE);
                break;
            case 4:
                againText.setVisibility(View.VISIBLE);
                break;
            case 5:
                helpText.setVisibility(View.VISIBLE);
                break;
            case 6:
                helpText.setVisibility(View.VISIBLE);
                break;
            case 7:
                againText.setVisibility(View.VISIBLE);
                break;
            case 12:
                againText.setVisibility(View.VISIBLE);
                break;
        }
        stateText.setText("" + bespeak.changeState);
        typeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 当日预约详情-根据状态更新按钮
     */
    private void updateDayButtons() {
        // Uses the same remap of unpaid with no time left to 7. Every state except 0 shows the
        // help button, cancel is offered only in states 0 and 1, and re-register is never shown.
        int status = bespeak.getOrderStatus();
        int time = bespeak.getTime();
        //待支付但已没有剩余时间
        if (status == 0 && time == 0) {
            status = 7;
        }
        referralText.setVisibility(View.GONE);
        switch (status) {
            //待支付
            case 0:
                typePayText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                showPayTime(time);
                countdown.startTicking();
                break;
            case 1:
                helpText.setVisibility(View.VISIBLE);
                referralText.setVisibility("1".equals(bespeak.referral) ? View.VISIBLE : View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                break;
            case 2:
                helpText.setVisibility(View.VISIBLE);
                referralText.setVisibility("1".equals(bespeak.referral) ? View.VISIBLE : View.GONE);
                break;
            case 3:
                helpText.setVisibility(View.VISIBLE);
                referralText.setVisibility("1".equals(bespeak.referral) ? View.VISIBLE : View.GONE);
                break;
            case 4:
                helpText.setVisibility(View.VISIBLE);
                break;
            case 5:
                helpText.setVisibility(View.VISIBLE);
                break;
            case 6:
                helpText.setVisibility(View.VISIBLE);
                break;
            case 7:
                helpText.setVisibility(View.VISIBLE);
                break;
            case 12:
                helpText.setVisibility(View.VISIBLE);
                break;
        }
        stateText.setText("" + bespeak.changeState);
        typeLayout.setVisibility(View.VISIBLE);
    }

    //订单倒计时
    private void showPayTime(int time) {
        // Example: 125 seconds gives 2 and 5, shown as "2:05". A negative time such as -5 gives 0
        // and -5, and both are clamped to "0:00".
        int minute = time / 60;
        int second = time % 60;
        if (minute < 0) {
            minute = 0;
        }
        if (second < 0) {
            second = 0;
        }
        String timeText = minute + ":" + second;
        if (second < 10) {
            timeText = minute + ":" + "0" + second;
        }
        // Three spans: the leading and trailing text in grey and the time in yellow.
        Spanned str = ColorTextUtils.getColorText(new String[]{"#333333", "#FCCC35", "#333333"}, new String[]{"请在", timeText, "内完成支付"});
        payTimeText.setText(str);
        payTimeText.setVisibility(View.VISIBLE);
    }

    //点击事件
    @Override
    protected void onBarClick(int id) {
        // Clearing callState makes onAction treat the confirm action as a cancel and not as a
        // dial.
        if (id == R.id.order_type_cancel_tv) {
            // The dialog is shared with the hotline prompt, so the cancel texts are set on every
            // show and callState marks it as the cancel prompt.
            if (null == confirmDialog) {
                confirmDialog = new HintDialog(this);
                confirmDialog.setListener(this);
            }
            callState = -1;
            confirmDialog.setTexts("提示", "是否取消挂号？", "取消", "确认");
            confirmDialog.setMessageGravity(Gravity.CENTER);
            confirmDialog.setMessageColor(0xff666666);
            confirmDialog.setLeftRightColors(0xff999999, 0xFFFF4859);
            confirmDialog.show();
        } else if (id == R.id.order_type_pay_tv) {
            // Payment gets the remaining seconds and the coupon, so the payment screen can carry
            // on the countdown and the discount.
            PayParams payBean = new PayParams();
            payBean.hosId = bespeak.orgid;
            payBean.orderId = bespeak.id;
            payBean.payFee = bespeak.regfee;
            payBean.countdownSeconds = bespeak.getTime();
            payBean.couponId = bespeak.couponnumber;
            payBean.couponAmount = bespeak.couponmoney;
            ActivityNavigator.startActivity(HosPayRegistrationActivity.class, payBean);
        } else if (id == R.id.order_type_again_tv) {
            String orgId = bespeak.orgid;
            String docId = bespeak.docid;
            String deptId = bespeak.deptid;

            //判断科室医生
            if (!TextUtils.isEmpty(docId)) {
                ActivityNavigator.startActivity(HosRegisterDocActivity.class, new String[]{orgId, docId, deptId});
            } else {
                ActivityNavigator.startActivity(HosRegisterDeptActivity.class, new String[]{orgId, bespeak.deptid});
            }
        } else if (id == R.id.order_vode_iv) {
            ActivityNavigator.startActivity(MBaseCodeActivity.class, new String[]{patId});

        } else if (id == R.id.doc_help_tv) {
            // The hotline number is fetched only once. The reply comes back as code 6200, and the
            // "nothing" marker stops a new fetch after an empty answer.
            if (TextUtils.isEmpty(servicePhone)) {
                showLoadingDialog();
                hotlineRequester.setHotlineKey();
                hotlineRequester.doRequest();
            } else {
                dialServicePhone();
            }
        }
    }

    @Override
    public void onAction(int id, int action, String... arg0) {
        // Action 2 on the cancel prompt sends the cancel request, on the hotline prompt it dials.
        // The day type and the normal type use different cancel parameters.
        if (action == 2 && callState != 1) {
            // The request object is created on the first confirmed cancel and reused after that.
            if (null == orderRequest) {
                orderRequest = new OrderCancelRequest(this);
            }
            String orderId = bespeak.id;
            if (bespeak.isOrderDayType()) {
                //当日预约取消
                orderRequest.setRegCancelOrderId(orderId);
            } else {
                //普通预约取消
                orderRequest.setCancelOrderId(orderId);
            }
            // The unpaid-cancel parameter is added only when paystate is "0", on top of the
            // type-specific cancel id.
            if (TextUtils.equals("0", bespeak.paystate)) {
                orderRequest.setUnpayCancelOrderId(orderId);//只有未支付的订单（paystate = 0）发送此参数
            }
            // The reply is handled as code 2328. The progress dialog shown next is closed in
            // handleServerMessage.
            orderRequest.doRequest(orderId);
            showLoadingDialog();
        }
        // When the hotline prompt is showing, only action 2 (the "拨打" button) places the call.
        if (callState == 1) {
            if (action == 2) {
                //拨打客服电话
                ActivityNavigator.callPhone(servicePhone);
            }
        }
    }


    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            //预支付信息
            case 1:
                tag.split("-");
                // This path pays the treatfee from the prepay reply, not regfee, and sends no
                // coupon or countdown.
                PrePayMentXx payBean = (PrePayMentXx) result;
                PayParams params = new PayParams();
                params.hosId = bespeak.orgid;
                params.orderId = bespeak.id;
                params.payFee = payBean.treatfee;
                ActivityNavigator.startActivity(HosPayRegistrationActivity.class, params);
                break;
            //拉取数据
            case 2228:
                // A null result is treated as an empty list, which shows the empty view. Otherwise
                // only the first order is shown.
                List<GhBespeakList> list = null != result ? (List<GhBespeakList>) result : new ArrayList<GhBespeakList>();
                if (list.size() == 0) {
                    showEmpty(true, false);
                } else {
                    bespeak = list.get(0);
                    showOrderDetails();
                    clearLoading();
                }
                break;
            //获取客服电话
            case 6200:
                servicePhone = (String) result;
                if (TextUtils.isEmpty(servicePhone)) {
                    // "nothing" is stored as a marker, so the next help click goes straight to
                    // dialServicePhone and shows the toast there without fetching again.
                    servicePhone = "nothing";
                    ToastUtil2.showToast("抱歉，暂未开通");
                } else {
                    dialServicePhone();
                }
                break;
            case 2328:
                // After a successful cancel the local bean is set to state "4" with the text "已取消"
                // and redrawn. A type 2 event carrying the order id is then posted to
                // RegisteredOrderActivity.
                bespeak.orderState = "4";
                bespeak.changeState = "已取消";
                showOrderDetails();
                OrderChangedEvent event=new OrderChangedEvent();
                event.cls=RegisteredOrderActivity.class;
                event.orderId=bespeak.id;
                event.type=2;
                EventBus.getDefault().post(event);
                break;
            default:
                // Any code not handled above marks the page load as failed.
                loadingFailed();
                break;
        }
        // The progress dialog is closed for every code. The base handler is always given an empty
        // tag.
        dismissLoadingDialog();
        super.handleServerMessage(what, result, msg, "");
    }

    //-------------------------------------------------------热线---------------------------------------------

    /**
     * 拨打客服电话
     */
    private void dialServicePhone() {
        // Both an empty number and the "nothing" marker count as no hotline.
        if (TextUtils.isEmpty(servicePhone) || servicePhone.equals("nothing")) {
            ToastUtil2.showToast("抱歉，暂未开通");
        } else {
            if (null == confirmDialog) {
                confirmDialog = new HintDialog(this);
            }
            // callState 1 makes onAction dial on the confirm action instead of sending a cancel.
            callState = 1;
            confirmDialog.setTexts(null, "拨打客服电话\n\n" + servicePhone, "取消", "拨打");
            confirmDialog.setMessageGravity(Gravity.CENTER);
            // The listener is set here because this method may be the first to create the dialog.
            confirmDialog.setListener(this);
            confirmDialog.show();
        }

    }

    // ==================倒计时
    class CountdownHandler extends Handler {
        /**
         * True while a delayed tick is queued. It keeps startTicking from queuing a second chain,
         * which would make the countdown run twice as fast.
         */
        boolean ticking;

        private void stopTicking() {
            if (!ticking) {
                return;
            }
            ticking = false;
            // Removes the queued message with what 1, so no further tick runs after this call.
            removeMessages(1);
        }

        private void startTicking() {
            if (ticking) {
                return;
            }
            ticking = true;
            sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the order is no longer unpaid, for example after a payment event, the chain
            // stops without rescheduling.
            if (bespeak.getOrderStatus() != 0) {
                return;
            }
            // Each tick takes one second off the remaining time and writes it back into remainTime
            // as text before redrawing.
            int time = bespeak.getTime() - 1;
            bespeak.remainTime = String.valueOf(time);
            showPayTime(time);
            // At zero the display stays at "0:00" and no further tick is queued.
            if (time <= 0) {
                return;
            }
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    //--------------------------eventbus--------------------------------


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        // Events meant for other screens are ignored.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Type 1 stops the countdown and stores the coupon details. Setting paystate to "2" makes
        // showOrderDetails show the coupon and self-pay rows.
        if (event.type == 1) {
            countdown.stopTicking();
            bespeak.orderState = "1";
            bespeak.couponmoney= String.valueOf(event.couponAmount);
            bespeak.couponnumber=event.couponId;
            bespeak.paystate="2";
            showOrderDetails();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no queued tick runs against this activity after it is destroyed.
        countdown.stopTicking();
        EventBus.getDefault().unregister(this);
    }
}
