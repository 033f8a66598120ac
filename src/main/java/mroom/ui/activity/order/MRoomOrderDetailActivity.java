/*
 * Shows one registration order that arrives as the "bean" extra. showBookingInfo fills the header
 * fields and chooses the status text, cards and price rows from the order's state type, and it is
 * called again whenever that state changes locally. onCreate finds every view, draws the order,
 * then requests the registration data whose handler fills the medical-history section. A
 * main-thread Handler runs a one-second pay countdown for unpaid orders, and EventBus events from
 * other screens update data or status in place. Clicks open code, history, pay and data screens,
 * or a cancel dialog whose answer sends a cancel request.
 */
package mroom.ui.activity.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.utile.QRCodeUtil;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;

import java.util.Date;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.common.util.ActivityNavigator;

import mroom.R;
import mroom.net.order.CancelOrderRequest;
import mroom.net.order.OrderCallNumberRequest;
import mroom.net.registered.RegistrationDetailsTask;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderCallNumber;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.net.res.video.VideoInfo;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;
import mroom.ui.booking.AttachmentAdapter;
import mroom.ui.event.BespeakEvent;
import mroom.ui.event.RegistrationEvent;
import mroom.ui.patient.PatientInfo;
import mvideo.ui.t3video.VideoController;
import mvideo.ui.t3video.manager.T3VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 挂号单详情
 */
public class MRoomOrderDetailActivity extends TitleBarActivity {
    ImageView codeImage;
    TextView codeTv, timeTv, stateTv, estimatedTimeTv, hospitalTv,
            deptTv, doctorTv, priceTv, payTv, passwordTv, patTv, patNumberTv,
            patPhoneTv, payTimeTv;//支付倒计时
    TextView dataPayTv;
    View orderTypeLayout;
    View cancelCard, videoTestCard, videoCard, dataCard;
    /**
     * The order on this page. The cancel response and payment events change its fields in place
     * and then redraw, and the countdown writes its remaining seconds back into it.
     */
    private GhBespeakList bookingInfo;
    private String caseNumber;//就诊卡号
    /**
     * Formatted once when the activity object is built, not on each redraw, and passed to getTime
     * whenever the time line is drawn.
     */
    private String dateText = DateUtil.formatDate(new Date(), DateUtil.DATE_FORMAT);//今天的日期
    private AttachmentAdapter attachmentAdapter;
    /**
     * Null until the data response or a RegistrationEvent supplies it. The data-card click passes
     * it on to the data screen as it is.
     */
    private RegistrationDataRes registrationData;
    private TextView illDetailsTv, illTv, pastHistoryTv, familyHistoryTv, allergyHistoryTv,//既往史，家族史，过敏史
            priceOutTv//自理金额
            , discountTv;//优惠券金额
    private View priceOutLayout, discountLayout;//自理金额,优惠金额
    private HintDialog cancelDialog;
    private RegistrationDetailsTask orderPresenter;//挂号单详情
    private OrderCallNumberRequest dataPresenter;//叫号
    private CancelOrderRequest orderCancelPresenter;//取消订单
    private TextView callNumberTv;//已经叫号
    private View payTypeLayout;//支付方式

    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and its ticks run there.
     */
    private CountdownHandler countdown = new CountdownHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mroom_activity_order_detail, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "我的预约");
        payTypeLayout = findViewById(R.id.ll_pay_type);
        orderTypeLayout = findViewById(R.id.order_type_ll);
        cancelCard = findViewById(R.id.order_cancel_card);
        videoTestCard = findViewById(R.id.order_video_test_card);
        videoCard = findViewById(R.id.order_video_card);
        dataCard = findViewById(R.id.order_data_card);
        // onBarClick branches on these view ids, so any view made clickable here needs a matching
        // branch there.
        cancelCard.setOnClickListener(this);
        dataCard.setOnClickListener(this);
        videoTestCard.setOnClickListener(this);
        videoCard.setOnClickListener(this);

        payTimeTv = findViewById(R.id.order_pay_time_tv);
        dataPayTv = findViewById(R.id.order_data_pay);


        codeImage = findViewById(R.id.order_code_iv);
        codeTv = findViewById(R.id.order_code_tv);
        timeTv = findViewById(R.id.order_time_tv);
        stateTv = findViewById(R.id.order_state_tv);
        estimatedTimeTv = findViewById(R.id.time_tv);
        hospitalTv = findViewById(R.id.order_hos_tv);
        deptTv = findViewById(R.id.order_dept_tv);
        doctorTv = findViewById(R.id.order_doc_tv);
        priceTv = findViewById(R.id.order_price_tv);
        payTv = findViewById(R.id.order_pay_tv);
        passwordTv = findViewById(R.id.order_password_tv);
        patTv = findViewById(R.id.order_pat_tv);
        patNumberTv = findViewById(R.id.order_pat_number_tv);
        patPhoneTv = findViewById(R.id.order_pat_phone_tv);
        discountLayout = findViewById(R.id.order_discount_ll);
        priceOutLayout = findViewById(R.id.order_price_out_ll);
        priceOutTv = findViewById(R.id.order_price_out_tv);
        discountTv = findViewById(R.id.order_discount_tv);
        callNumberTv = findViewById(R.id.call_number_tv);

        // The barcode image gets its listener here even when no case number exists;
        // showBookingInfo sets it again only when one does.
        dataPayTv.setOnClickListener(this);
        findViewById(R.id.order_code_iv).setOnClickListener(this);
        findViewById(R.id.history_ill_ll).setOnClickListener(this);
        findViewById(R.id.history_past_ll).setOnClickListener(this);
        findViewById(R.id.history_family_ll).setOnClickListener(this);
        findViewById(R.id.history_allergic_ll).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.rv);
        // Attachments scroll horizontally, with item clicks enabled and an ImagePreviewLauncher
        // handed to the adapter.
        attachmentAdapter = new AttachmentAdapter(this, recyclerView, 0,
                new ImagePreviewLauncher(this));
        attachmentAdapter.setItemClickEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(attachmentAdapter);
        illDetailsTv = findViewById(R.id.history_ill_details_tv);
        illTv = findViewById(R.id.history_ill_tv);
        pastHistoryTv = findViewById(R.id.history_past_tv);
        familyHistoryTv = findViewById(R.id.history_family_tv);
        allergyHistoryTv = findViewById(R.id.history_allergic_tv);

        // bookingInfo must be set before showBookingInfo and setId below, both of which
        // dereference it. All views must already be found at this point.
        bookingInfo = (GhBespeakList) readSerializableExtra("bean");
        // The first draw uses only the intent data; the history section stays as the layout
        // defines it until the data response arrives.
        showBookingInfo();

        orderPresenter = new RegistrationDetailsTask(this);
        // The id must be set before onLoadingRetry below sends the request.
        orderPresenter.setId(bookingInfo.ddid);
        dataPresenter = new OrderCallNumberRequest(this);

        onLoadingRetry();
        // Registering last means events are handled only after bookingInfo and all views are in
        // place.
        EventBus.getDefault().register(this);
    }

    public void showBookingInfo() {
        caseNumber = bookingInfo.getJzkh();
        // Only a bookType of exactly "2" shows the pay-type row; any other value, null included,
        // hides it.
        if (!TextUtils.isEmpty(bookingInfo.bookType) && TextUtils.equals("2", bookingInfo.bookType)) {
            payTypeLayout.setVisibility(View.VISIBLE);
        } else {
            payTypeLayout.setVisibility(View.GONE);
        }

        // Without a case number no bitmap is built, and the text falls back to 暂无.
        if (!TextUtils.isEmpty(caseNumber)) {
            Bitmap bitmap = QRCodeUtil.creatBarcode(this, caseNumber, 600, 210, false);
            codeImage.setImageBitmap(bitmap);
            codeImage.setOnClickListener(this);
        }
        codeTv.setText("病案号：" + (TextUtils.isEmpty(caseNumber) ? "暂无" : caseNumber));
        timeTv.setText(bookingInfo.getTime(dateText) + " " + bookingInfo.getYyxh() + "号");
        // When estimatedTime is present, this overwrites the first text with date, estimated time
        // and queue number.
        if (!TextUtils.isEmpty(bookingInfo.estimatedTime)) {
            timeTv.setText(bookingInfo.getTime(dateText) + " " + bookingInfo.estimatedTime
                    + " " + bookingInfo.getYyxh() + "号");
        }
        estimatedTimeTv.setText("预估就诊时间：" + bookingInfo.getHysj() + "  (以医院实际情况为准)");
        // Filled but then always hidden, so the estimated time reaches the user only through
        // timeTv.
        estimatedTimeTv.setVisibility(View.GONE);
        hospitalTv.setText(bookingInfo.getYymc());
        deptTv.setText(bookingInfo.GetKsmc());
        doctorTv.setText(bookingInfo.getYsmc());
        priceTv.setText(bookingInfo.getGhf() + "元");
        payTv.setText("线上支付");
        passwordTv.setText(bookingInfo.qhmm);
        patTv.setText(bookingInfo.getPatInfo());
        patNumberTv.setText(bookingInfo.getZjhm());
        patPhoneTv.setText(bookingInfo.getSjh());

        // Every optional card and row is reset to GONE before the switch, so a redraw after a
        // state change cannot leave the old state's cards showing; each case then turns on only
        // what it needs.
        cancelCard.setVisibility(View.GONE);

        videoTestCard.setVisibility(View.GONE);
        videoCard.setVisibility(View.GONE);
        dataCard.setVisibility(View.GONE);
        callNumberTv.setVisibility(View.GONE);

        dataPayTv.setVisibility(View.GONE);
        payTimeTv.setVisibility(View.GONE);
        orderTypeLayout.setVisibility(View.GONE);

        // State values not listed keep the previous status text and show none of the optional
        // cards.
        switch (bookingInfo.getOrderSateType()) {
            case 0:
                dataPayTv.setVisibility(View.VISIBLE);
                payTimeTv.setVisibility(View.VISIBLE);
                stateTv.setText("待支付");
                // The countdown text is drawn once right away, and the handler starts only when
                // time remains. With 0 seconds left, no tick is scheduled.
                int second = bookingInfo.getTimeInt();
                updatePayCountdown();
                if (second > 0) {
                    countdown.startCountdown();
                }
                orderTypeLayout.setVisibility(View.VISIBLE);
                cancelCard.setVisibility(View.VISIBLE);
                break;
            case 10:
                stateTv.setText("待审核");
                // States 10 and 1 mark the cancel card as selected; states 0 and 6 show it
                // unselected.
                cancelCard.setSelected(true);
                cancelCard.setVisibility(View.VISIBLE);
                orderTypeLayout.setVisibility(View.VISIBLE);
                //待审核
                videoTestCard.setVisibility(View.VISIBLE);
                dataCard.setVisibility(View.VISIBLE);
                break;
            case 1:
                stateTv.setText("待就诊");
                cancelCard.setSelected(true);
                cancelCard.setVisibility(View.VISIBLE);
                videoTestCard.setVisibility(View.VISIBLE);
                dataCard.setVisibility(View.VISIBLE);
                orderTypeLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                //挂号失败
                stateTv.setText("挂号失败");
                break;
            case 6:
                boolean isCall = !TextUtils.isEmpty(bookingInfo.callingNo);
                if (isCall) {
                    String callingNo = bookingInfo.callingNo;
                }
                stateTv.setText("待就诊");
                videoCard.setVisibility(View.GONE);
                cancelCard.setVisibility(View.VISIBLE);
                orderTypeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                stateTv.setText("已结束");
                break;
            case 7:
                stateTv.setText("已取消");
                break;
            case 4:
                stateTv.setText("已退号");
                break;
            case 11:
                stateTv.setText("审核失败");
                break;
            case 12:
                stateTv.setText("退款成功");
                break;
        }

        // The price rows apply only when zfzt is exactly "0"; any other value, null included,
        // hides both rows and ends the method.
        if (!"0".equals(bookingInfo.zfzt)) {
            priceOutLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            return;
        }
        // A missing or unparsable coupon amount counts as 0.0, which hides the discount row.
        double discount = NumberUtil.parseDouble(bookingInfo.couponmoney, 0.0);
        String discountStr = "";
        if (discount > 0) {
            discountStr = "-" + discount + "元";
        }
        discountTv.setText(discountStr);
        discountLayout.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);

        double realPrice = NumberUtil.parseDouble(bookingInfo.getGhf(), 0.0);
        // Subtracting in cents before rounding keeps float error out of the shown price. For
        // example, ghf "10.5" with coupon "3" gives round(1050 - 300) / 100 = 7.5, shown as 7.5元.
        // When the coupon equals or exceeds the fee, the result is 0 or less: the text is empty
        // but the row stays visible.
        double discountV = Math.round(realPrice * 100 - discount * 100) / 100.0;
        String discountStr2 = "";//优惠前价格-优惠金额
        if (discountV > 0) {
            discountStr2 = discountV + "元";
        }
        priceOutTv.setText(discountStr2);
        priceOutLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 显示待支付的剩余时间
     */
    private void updatePayCountdown() {
        // Called from showBookingInfo and on every tick. Any state other than 0 hides the line, so
        // a state change ends the visible countdown.
        if (bookingInfo.getOrderSateType() != 0) {
            payTimeTv.setVisibility(View.GONE);
            return;
        }
        payTimeTv.setVisibility(View.VISIBLE);
        int second = bookingInfo.getTimeInt();
        // At zero seconds the page shows 已取消 and hides the order-type row; only the display
        // changes, not the order's state field.
        if (second <= 0) {
            orderTypeLayout.setVisibility(View.GONE);
            stateTv.setText("已取消");
            return;
        }
        String text = DateUtil.formatSeconds(second);
        // Three spans: fixed text in dark grey, the remaining time in yellow, then fixed text in
        // dark grey again.
        Spanned spanned = ColorTextUtils.getColorText(new String[]{"#333333", "#FCCC35", "#333333"}, new String[]{"请在",
                text,
                "内完成支付"});
        payTimeTv.setText(spanned);
    }

    /**
     * 显示就诊人数据
     */
    private void showRegistrationData() {
        // registrationData must be non-null here. A null id means nothing was filled in, so the
        // whole section is hidden.
        if (registrationData.id == null) {//没有数据
            findViewById(R.id.pat_data_ll).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.pat_data_ll).setVisibility(View.VISIBLE);
        String illDetails = registrationData.diseaseDescription;//描述
        illDetailsTv.setText(illDetails);
        findViewById(R.id.history_ill_details_ll).setVisibility(TextUtils.isEmpty(illDetails) ? View.GONE : View.VISIBLE);
        // line1 tracks the description block and line2 tracks everything below it; together they
        // decide which dividers appear.
        boolean line1 = !TextUtils.isEmpty(illDetails);//第一条横线
        String ill = registrationData.presentingComplaint;//所患疾病
        illTv.setText(ill);
        boolean line2 = !TextUtils.isEmpty(ill);

        String past = registrationData.pastHistory;//过去史
        pastHistoryTv.setText(past);
        line2 = line2 || !TextUtils.isEmpty(past);

        String family = registrationData.familyHistory;//家族史
        familyHistoryTv.setText(family);
        line2 = line2 || !TextUtils.isEmpty(family);

        String allergy = registrationData.allergyHistory;//过敏史
        allergyHistoryTv.setText(allergy);
        line2 = line2 || !TextUtils.isEmpty(allergy);

        // Decided before attachments are counted, so images alone show the image row but not this
        // block.
        findViewById(R.id.history_ill_state_ll).setVisibility(line2 ? View.VISIBLE : View.GONE);

        attachmentAdapter.setItems(registrationData.attaList);
        findViewById(R.id.history_img_ll).setVisibility(attachmentAdapter.getDataCount() > 0 ? View.VISIBLE : View.GONE);
        line2 = line2 || attachmentAdapter.getDataCount() > 0;

        // For example, a description only gives line1 true and line2 false: the first divider is
        // hidden and the second shown. With no content at all, both dividers are hidden.
        findViewById(R.id.ill_line1_view).setVisibility(line1 && line2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ill_line2_view).setVisibility(line1 || line2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLoadingRetry() {
        // onCreate calls this for the first load; it resends the details request with the id set
        // there.
        orderPresenter.doRequest();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.order_code_iv) {
            ActivityNavigator.startActivity(MBaseCodeActivity.class,
                    new String[]{caseNumber});
        } else if (id == R.id.order_cancel_card) {
            showCancelDialog();
        } else if (id == R.id.order_video_test_card) {
            VideoController.startTest();
        } else if (id == R.id.order_video_card) {//视频就诊
            ActivityNavigator.startActivity(MRoomWaitActivity.class, bookingInfo);
        } else if (id == R.id.order_data_card) {//填写资料
            // Opens the data screen with the current registration data (possibly null), the order
            // id, the fixed value "2" and the ID number.
            ActivityNavigator.startActivity(MRoomRegisterDataActivity.class, registrationData,
                    bookingInfo.ddid, "2", bookingInfo.getZjhm());
        } else if (id == R.id.history_ill_ll) {
            ActivityNavigator.startActivity(MRoomOrderHistoryActivity.class, new String[]{"所患疾病", illTv.getText().toString()});
        } else if (id == R.id.history_past_ll) {
            ActivityNavigator.startActivity(MRoomOrderHistoryActivity.class, new String[]{"既往史", pastHistoryTv.getText().toString()});
        } else if (id == R.id.history_family_ll) {
            ActivityNavigator.startActivity(MRoomOrderHistoryActivity.class, new String[]{"家族史", familyHistoryTv.getText().toString()});
        } else if (id == R.id.history_allergic_ll) {
            ActivityNavigator.startActivity(MRoomOrderHistoryActivity.class, new String[]{"过敏史", allergyHistoryTv.getText().toString()});
        } else if (id == R.id.order_data_pay) {
            // PatientInfo is used as a carrier for order values sent to the pay screen. gender is
            // fixed at 2, and height holds ghf parsed as a double, defaulting to 0.0.
            PatientInfo patient = new PatientInfo();
            patient.name = bookingInfo.ddid;//订单号
            patient.idCard = bookingInfo.orderid;
            patient.occupation = bookingInfo.yyid;//医院id
            patient.age = bookingInfo.getTimeInt();//剩余时间
            patient.gender = 2;//支付类型
            patient.remark = bookingInfo.regamtStr;//挂号费
            patient.createTime = bookingInfo.treatfeeStr;//诊查费
            IllPatRes illPat = new IllPatRes();
            illPat.setOptionKh(bookingInfo.jzkh);//就诊卡号
            patient.illPatient = illPat;
            patient.height = NumberUtil.parseDouble(bookingInfo.ghf, 0.0);
            ActivityNavigator.startActivity(MRoomPayRegistrationActivity.class, patient);
        }
    }

    private void showCancelDialog() {
        // Built once and reused. The listener is this activity, so the button choice arrives in
        // onAction.
        if (cancelDialog == null) {
            cancelDialog = new HintDialog(this);
            cancelDialog.setListener(this);
            String hint = "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。";
            cancelDialog.setTexts("取消预约", hint, "我再想想",
                    "确定取消");
            cancelDialog.setMessageGravity(Gravity.CENTER);
            //灰色
            cancelDialog.setMessageColor(0xFF666666);
            cancelDialog.setLeftRightColors(0xFF999999, 0xFFFF4859);
        }
        cancelDialog.show();
    }

    @Override
    public void onAction(int action, int result, String... more) {
        super.onAction(action, result, more);
        // A result of 1 only closes the dialog; any other result sends the cancel request.
        cancelDialog.dismiss();
        if (result == 1) {
            return;
        }
        if (orderCancelPresenter == null) {
            orderCancelPresenter = new CancelOrderRequest(this);
        }
        // Today's registrations are flagged separately. An unpaid order (state 0) also switches
        // the request to the unpaid variant before it is sent with the order id.
        orderCancelPresenter.setRegCancel(bookingInfo.isTodayRegistration());
        orderCancelPresenter.setCancelParams(bookingInfo.yyid, bookingInfo.jzkh,
                bookingInfo.ddid, bookingInfo.qhmm, bookingInfo.hyrq);
        if (bookingInfo.getOrderSateType() == 0) {
            orderCancelPresenter.setUnpayCancel();
        }
        orderCancelPresenter.doRequest(bookingInfo.ddid);
        // The loading dialog is closed in handleServerMessage, whatever code comes back.
        showLoadingDialog();
    }

    @Override
    public void handleServerMessage(int requestCode, Object data, String msg, String url) {
        switch (requestCode) {
            case 54564:// 开启视频
                VideoInfo videoInfo = (VideoInfo) data;
                if (videoInfo != null) {
                    T3VideoManager t3VideoManager = T3VideoManager.getInstance(getApplicationContext());
                    t3VideoManager.enterRoom(this, videoInfo.room.roomNo, url);
                }
                break;
            case 2328:
                // msg is replaced so the base handler receives the success text instead of the
                // server's.
                msg = "取消成功";
                //变成已取消状态
                bookingInfo.ddzt = "4";
                showBookingInfo();
                // The event carries the changed order, with status 1, to the order list and home
                // screens.
                BespeakEvent bespeakEvent = new BespeakEvent();
                bespeakEvent.bespeakList = bookingInfo;
                bespeakEvent.status = 1;
                bespeakEvent.setClsName(MRoomOrderActivity.class, MRoomHomeActivity.class);
                EventBus.getDefault().post(bespeakEvent);
                break;
            case 900://线上问诊叫号信息
                List<OrderCallNumber> list = (List<OrderCallNumber>) data;
                // Only the first entry is used; a null or empty list leaves the line hidden.
                if (list != null && list.size() != 0) {
                    OrderCallNumber n = list.get(0);
                    callNumberTv.setText("当前已叫到" + n.callingNo + "号，请等待医生发起通话");
                    callNumberTv.setVisibility(View.VISIBLE);
                }
                break;
            case 1://患者就诊信息
                registrationData = (RegistrationDataRes) data;
                showRegistrationData();
                // The call-number request runs only for state 6, and only after the data response,
                // so it is sent once per load.
                if (bookingInfo.getOrderSateType() == 6) {
                    dataPresenter.setOnlineOutpatientIds(new String[]{bookingInfo.ddid});
                    dataPresenter.doRequest();
                }
                // Only this code clears the loading state; unknown codes fall to loadingFailed.
                clearLoading();
                break;
            default:
                loadingFailed();
        }
        // Every code, unknown ones included, closes the loading dialog and passes msg to the base
        // class with an empty url.
        dismissLoadingDialog();
        super.handleServerMessage(requestCode, data, msg, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RegistrationEvent event) {
        // Events aimed at other screens are ignored by class-name match.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Only position 1 replaces the data and redraws the history section.
        if (event.position == 1) {
            registrationData = event.registrationData;
            showRegistrationData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BespeakEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Status 3 stops the countdown, sets ddzt "1" and zfzt "0", and stores the event's price
        // and id as the coupon before redrawing. Because zfzt is then "0", the price rows are
        // shown.
        if (event.status == 3) {
            countdown.stopCountdown();
            bookingInfo.ddzt = "1";
            bookingInfo.zfzt = "0";
            bookingInfo.couponmoney = event.price + "";
            bookingInfo.couponnumber = event.bespeakId;
            showBookingInfo();
        }
    }

    /**
     * 待支付倒计时，每秒刷新
     */
    class CountdownHandler extends Handler {
        /**
         * Guards both start and stop, so repeated calls do not queue duplicate ticks or remove
         * nothing twice.
         */
        private boolean running;

        /**
         * 停止倒计时
         */
        private void stopCountdown() {
            if (!running) {
                return;
            }
            running = false;
            removeMessages(1);
        }

        /**
         * 开始倒计时
         */
        private void startCountdown() {
            if (running) {
                return;
            }
            running = true;
            removeMessages(1);
            // The first tick comes one second after start, because showBookingInfo has already
            // drawn the current value.
            sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick takes one second off, writes it back as remainTime and redraws. For
            // example, 2 becomes 1 and schedules another tick; 1 becomes 0, draws the cancelled
            // text and schedules nothing.
            int second = bookingInfo.getTimeInt();
            second--;
            bookingInfo.remainTime = second + "";
            updatePayCountdown();
            if (second <= 0) {
                return;
            }
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before destruction so none touch the views afterwards;
        // EventBus is released here to match the register in onCreate.
        countdown.stopCountdown();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
