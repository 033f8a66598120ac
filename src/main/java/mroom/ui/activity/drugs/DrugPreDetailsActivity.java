/*
 * Shows one prescription order, loaded by the id in the "arg0" extra, in a ListView. Headers show
 * the doctor, the order state, the delivery or shop panel and the patient; the footer shows the
 * signatures, prices and order details. handleServerMessage routes each server reply by its action
 * number: action 700 stores the order and calls fillOrderInfo, which picks the bottom buttons and
 * the panel from order.status and order.takeMode. Taps go through onBarClick, and the confirm or
 * call choices open a shared HintDialog whose answer reaches onAction. EventBus events from other
 * screens either mark the order commented or reload it, and most handlers need order to be loaded
 * first.
 */
package mroom.ui.activity.drugs;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import modulebase.utils.image.BitmapUtil;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.code.AgreementRequester;
import modulebase.net.code.CommentRequester;
import modulebase.net.res.code.SysNews;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.PrescriptionEvent;
import modulebase.ui.dialog.HintDialog;

import mroom.R;
import mroom.net.drug.FetchConfirmRequest;
import mroom.net.drug.PreDetailsRequest;
import modulebase.net.res.doc.DocRes;
import mroom.net.res.drugs.RecipeOrderVO;
import mroom.net.res.drugs.SysHos;
import mroom.net.res.express.ExpressRes;
import mroom.ui.event.CodeMessageEvent;
import mroom.ui.event.IndexMessageEvent;
import mroom.ui.recipeorder.WesternDrugAdapter;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.text.ColorTextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处方详情
 */
public class DrugPreDetailsActivity extends TitleBarActivity {
    /**
     * Bottom bar that holds the seven action tabs below; showActionButtons shows it, and
     * hideStatusViews and markCommented hide it.
     */
    private View operationLayout;
    private TextView hosTabText, homeTabText, verifyTabText, knowTabText, serveTabText, takeTabText, evaluateTabText;

    private ListView listView;
    private WesternDrugAdapter drugListAdapter;
    /**
     * Dialog type last passed to showActionDialog: 1 confirms receipt, 2 confirms pickup, 3 calls
     * the hotline. onAction reads it to decide what the confirming button does.
     */
    protected int pendingAction;


    private ImageView docAvatarImage;
    private TextView docNameText, docTitleText, docHosText;

    /**
     * State banner shared by both the logistics and the self-pickup flows; fillLogisticsStatus and
     * fillSelfTakeStatus each write orderStateText and show this layout.
     */
    private View orderStateLayout;
    private TextView orderStateText;
    private TextView logisticsText;


    private View shopLayout;
    private TextView shopNameText;
    private TextView shopAddressText;

    private View takeLayout;
    private TextView takeNameText;
    private TextView takePhoneText;
    private TextView takeAddressText;

    private TextView patNameText;
    private TextView patSexText;
    private TextView patAgeText;
    private TextView patIllText;
    private TextView patIllTimeText;

    private ImageView docSignatureImage;
    private ImageView docDrugSignatureImage;
    private LinearLayout pricesLayout;

    private TextView drugsPriceText;
    private TextView expressPriceText;
    private TextView totalPriceText;
    private TextView discountsPriceText;
    private TextView integralPriceText;
    private TextView orderMsgText;

    /**
     * One HintDialog, built on first use and reused for all three dialog types; its texts are
     * replaced before each show.
     */
    private HintDialog dialog;

    /**
     * prescriptionId is the order id for the detail and confirm requests and the message of every
     * posted event. servicePhone stays empty until the hotline is fetched and becomes "-1" after
     * an empty reply, so later taps toast at once without asking again.
     */
    private String prescriptionId, servicePhone;
    /**
     * Null until the action 700 reply arrives; fillOrderInfo, the status fillers and several click
     * branches dereference it.
     */
    private RecipeOrderVO order;

    /**
     * Except detailRequest, which onCreate builds, these requesters are created the first time
     * they are needed and then reused.
     */
    private AgreementRequester noticeRequest;
    private PreDetailsRequest detailRequest;
    private CommentRequester consultRequest;
    private FetchConfirmRequest confirmRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_drug_pre_details, true);

        applyDarkStyle();

        showBackIcon();

        setBarTextOnly(1, "处方详情");

        // Read once here; every later request and event uses this id.
        prescriptionId = readStringExtra("arg0");

        operationLayout = findViewById(R.id.durg_operation_rl);
        hosTabText = (TextView) findViewById(R.id.drug_hos_tv);
        homeTabText = (TextView) findViewById(R.id.drug_home_tv);
        verifyTabText = (TextView) findViewById(R.id.drug_verify_tv);
        knowTabText = (TextView) findViewById(R.id.drug_know_tv);
        serveTabText = (TextView) findViewById(R.id.drug_serve_tv);
        takeTabText = (TextView) findViewById(R.id.drug_take_tv);
        evaluateTabText = (TextView) findViewById(R.id.drug_evaluate_tv);
        hosTabText.setOnClickListener(this);
        homeTabText.setOnClickListener(this);
        verifyTabText.setOnClickListener(this);
        knowTabText.setOnClickListener(this);
        serveTabText.setOnClickListener(this);
        takeTabText.setOnClickListener(this);
        evaluateTabText.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv);
        drugListAdapter = new WesternDrugAdapter();
        listView.setAdapter(drugListAdapter);

        // These three must run before hideStatusViews, which touches views they assign; called
        // earlier, it would throw a NullPointerException.
        initHeaderView();
        initPatientHeader();
        initFooterView();

        // Every panel and button starts hidden, so only what the loaded order's status asks for
        // becomes visible.
        hideStatusViews();

        // Built once with the order id; onLoadingRetry sends it again for the first load and for
        // every reload.
        detailRequest = new PreDetailsRequest(this);
        detailRequest.setOrderId(prescriptionId);
        onLoadingRetry();

        // Pairs with the unregister in onDestroy; while registered, both onBack methods receive
        // events on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Resets every status panel and every button to GONE. It runs before the first load and before
     * each reload, because showActionButtons and the fill methods only ever make views visible.
     */
    private void hideStatusViews() {
        takeLayout.setVisibility(View.GONE);
        logisticsText.setVisibility(View.GONE);
        orderStateLayout.setVisibility(View.GONE);
        shopLayout.setVisibility(View.GONE);
        pricesLayout.setVisibility(View.GONE);
        orderMsgText.setVisibility(View.GONE);

        operationLayout.setVisibility(View.GONE);
        hosTabText.setVisibility(View.GONE);
        homeTabText.setVisibility(View.GONE);
        verifyTabText.setVisibility(View.GONE);
        knowTabText.setVisibility(View.GONE);
        serveTabText.setVisibility(View.GONE);
        takeTabText.setVisibility(View.GONE);
        evaluateTabText.setVisibility(View.GONE);
    }

    private void initHeaderView() {
        // Adds the header that holds the doctor card plus the state, delivery and shop panels; the
        // doctor views are looked up in headView itself.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_drug_details_head, null);
        listView.addHeaderView(headView);

        orderStateLayout = findViewById(R.id.order_state_ll);
        orderStateText = (TextView) findViewById(R.id.order_state_tv);
        logisticsText = (TextView) findViewById(R.id.order_logistics_tv);

        logisticsText.setOnClickListener(this);

        takeLayout = findViewById(R.id.drug_take_ll);
        takeNameText = (TextView) findViewById(R.id.take_name_tv);
        takePhoneText = (TextView) findViewById(R.id.take_phone_tv);
        takeAddressText = (TextView) findViewById(R.id.take_adr_tv);


        shopLayout = findViewById(R.id.shop_ll);
        shopNameText = (TextView) findViewById(R.id.shop_name_tv);
        shopAddressText = (TextView) findViewById(R.id.shop_adr_tv);

        findViewById(R.id.shop_phone_tv).setOnClickListener(this);
        findViewById(R.id.shop_map_tv).setOnClickListener(this);

        docAvatarImage = (ImageView) headView.findViewById(R.id.doc_iv);
        docNameText = (TextView) headView.findViewById(R.id.doc_name_tv);
        docTitleText = (TextView) headView.findViewById(R.id.doc_title_tv);
        docHosText = (TextView) headView.findViewById(R.id.doc_hos_tv);
        headView.findViewById(R.id.doc_data_rl).setOnClickListener(this);
    }

    private void initPatientHeader() {
        // Second list header, holding the patient's name, sex, age, diagnosis and date, filled by
        // fillOrderInfo.
        View patientsHeadView = LayoutInflater.from(this).inflate(R.layout.item_drug_pat, null);
        listView.addHeaderView(patientsHeadView);

        patNameText = (TextView) patientsHeadView.findViewById(R.id.pat_name_tv);
        patSexText = (TextView) patientsHeadView.findViewById(R.id.pat_sex_tv);
        patAgeText = (TextView) patientsHeadView.findViewById(R.id.pat_age_tv);
        patIllText = (TextView) patientsHeadView.findViewById(R.id.pat_ill_tv);
        patIllTimeText = (TextView) patientsHeadView.findViewById(R.id.pat_ill_time_tv);
    }

    private void initFooterView() {
        // Footer holding the two signature images, the price rows and the order detail text, all
        // filled once the order loads.
        View footView = LayoutInflater.from(this).inflate(R.layout.item_drug_details_foot, null);
        listView.addFooterView(footView);

        docSignatureImage = (ImageView) footView.findViewById(R.id.doc_signature_iv);
        docDrugSignatureImage = (ImageView) footView.findViewById(R.id.doc_drug_signature_iv);
        pricesLayout = (LinearLayout) footView.findViewById(R.id.prices_ll);

        drugsPriceText = (TextView) footView.findViewById(R.id.price_drugs_tv);
        expressPriceText = (TextView) footView.findViewById(R.id.price_express_tv);
        discountsPriceText = (TextView) footView.findViewById(R.id.price_discounts_tv);
        integralPriceText = (TextView) footView.findViewById(R.id.price_integral_tv);
        totalPriceText = (TextView) footView.findViewById(R.id.price_total_tv);
        orderMsgText = (TextView) footView.findViewById(R.id.order_msg_tv);
    }

    @Override
    protected void onLoadingRetry() {
        detailRequest.doRequest();
    }

    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.doc_data_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{order.docId});

        } else if (resId == R.id.drug_hos_tv) {
            ActivityNavigator.startActivity(DrugShopActivity.class, new String[]{prescriptionId});

        } else if (resId == R.id.drug_home_tv) {
            ActivityNavigator.startActivity(DrugPreAffirmOrderActivity.class, new String[]{prescriptionId});

        } else if (resId == R.id.drug_verify_tv) {
            // The verify tab confirms pickup (type 2), the serve tab calls the hotline (type 3),
            // and the take tab confirms receipt (type 1).
            showActionDialog(2);

        } else if (resId == R.id.drug_know_tv) {
            showTakeNotice();

        } else if (resId == R.id.drug_serve_tv) {
            showActionDialog(3);

        } else if (resId == R.id.drug_take_tv) {
            showActionDialog(1);

        } else if (resId == R.id.drug_evaluate_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("MConsultEvaluate2Activity"),
                    new String[]{prescriptionId, "2"});

        } else if (resId == R.id.order_logistics_tv) {
            // A null shipping record or an empty tracking number both give the same "no delivery
            // record" toast.
            ExpressRes shipping = order.onlineShipping;
            if (null == shipping) {
                ToastUtil2.showToast("没有配送记录");
                return;
            }

            String logisticsNo = shipping.logisticsNo;
            if (TextUtils.isEmpty(logisticsNo)) {
                ToastUtil2.showToast("没有配送记录");

            } else {
                // The tracking number goes to the clipboard before the tracking site opens, so the
                // user can paste it there.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(logisticsNo);
                ToastUtil2.showToast("快递单号已复制");

                MBaseWeb webP = new MBaseWeb();
                webP.url = "http://www.kuaidi100.com/";
                webP.title = "查物流";
                webP.type = 1;
                // Type 1 opens url as a page, matching the 901 branch, where type 1 goes with url
                // and type 2 with htmlCode.
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, webP);
            }

        } else if (resId == R.id.shop_phone_tv) {
            SysHos takeHos = order.takeHosInfo;
            String phone = takeHos.hosPhone;
            // An empty store phone gives a toast instead of starting a call.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("该店未设置电话");
                return;
            }

            ActivityNavigator.callPhone(phone);

        } else if (resId == R.id.shop_map_tv) {
            // The whole SysHos is handed to the map screen, which gets the store's details from
            // it.
            ActivityNavigator.startActivity(DrugShopLocationActivity.class, order.takeHosInfo);
        }
    }

    /**
     * Records the type in pendingAction, builds the dialog once with this activity as listener,
     * then sets the texts for the type. Type 3 runs in two passes: with servicePhone empty it
     * fetches the hotline and returns. The 6200 reply stores the number and calls back here, and
     * the dialog then shows "拨打客服电话" followed by the number. An empty reply stores "-1" instead,
     * and this and every later tap only toast.
     */
    protected void showActionDialog(int type) {
        pendingAction = type;

        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setListener(this);

            dialog.setMessageGravity(Gravity.CENTER);
            dialog.setMessageColor(0xff666666);
            // ARGB colours: grey for the left (postpone or cancel) button and red for the right
            // (confirm or call) button.
            dialog.setLeftRightColors(0xff999999, 0xffff4859);
        }

        if (type == 1) {
            dialog.setTitleAndMessage("提示", "请确认药品种类和数量与订单一致后再确认收货");
            dialog.setLeftRightText("稍后确认", "确认收货");

        } else if (type == 2) {
            dialog.setTitleAndMessage("提示", "请确认药品种类和数量与订单一致后再确认取药");
            dialog.setLeftRightText("稍后确认", "确认取药");

        } else if (type == 3) {
            if (consultRequest == null) {
                consultRequest = new CommentRequester(this);
            }

            // With no hotline cached yet, it is fetched first. The reply (action 6200) calls
            // showActionDialog(3) again, and this time servicePhone is set.
            if (TextUtils.isEmpty(servicePhone)) {
                showLoadingDialog();
                consultRequest.setHotlineKey();
                consultRequest.doRequest();
                return;
            }

            // "-1" marks that the service hotline is not available
            if ("-1".equals(servicePhone)) {
                ToastUtil2.showToast("抱歉，暂未开通");
                return;
            }

            dialog.setMessage("拨打客服电话\n\n" + servicePhone);
            dialog.setLeftRightText("取消", "拨打");
        }
        // Types 1 and 2 replace both title and message; type 3 replaces only the message.
        dialog.show();
    }

    @Override
    public void onAction(int reqCode, int resCode, String... result) {
        if (resCode == 2) {
            if (pendingAction == 1 || pendingAction == 2) {
                if (confirmRequest == null) {
                    confirmRequest = new FetchConfirmRequest(this);
                }
                // The requester is reused, so the order id is set again before each send.
                confirmRequest.setOrderId(prescriptionId);
                showLoadingDialog();
                confirmRequest.doRequest();
                return;
            }
        }

        if (resCode == 2 && pendingAction == 3) {
            ActivityNavigator.callPhone(servicePhone);
        }
    }

    /**
     * Fills the doctor card, drug list, patient header and signatures from order, then the buttons
     * and the one panel that matches the take mode. It needs order and order.userDoc to be
     * non-null.
     */
    private void fillOrderInfo() {
        DocRes doc = order.userDoc;
        docNameText.setText(doc.docName);
        docTitleText.setText(doc.docTitle);
        ImageLoader.loadImage(this, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.getGender()), docAvatarImage);

        String hosName = doc.hosName;
        // A null hospital or department becomes "" so the concatenation below never shows "null";
        // for example, hosName "A" and a null deptName give "A    ".
        hosName = hosName == null ? "" : hosName;
        String deptName = doc.deptName;
        deptName = deptName == null ? "" : deptName;
        docHosText.setText(hosName + "    " + deptName);

        drugListAdapter.setItems(order.drugList);

        patNameText.setText("姓名：" + order.compatName);
        patSexText.setText("性别：" + GenderUtil.getGenderText(order.compatGender));
        patAgeText.setText("年龄：" + order.compatAge);
        patIllText.setText("诊断：" + order.diagnosis);
        // The patient header shows only the creation date, while the order detail text uses date
        // and time.
        String startDate = DateUtil.formatDate(order.createDate, DateUtil.DATE_FORMAT);
        patIllTimeText.setText("日期：" + startDate);

        // The stamps come as base64 images; when decoding gives null, the ImageView keeps whatever
        // it showed before.
        Bitmap bitmap = BitmapUtil.base64ToBitmap(order.openStamp);
        if (null != bitmap) {
            docSignatureImage.setImageBitmap(bitmap);
        }

        bitmap = BitmapUtil.base64ToBitmap(order.auditStamp);
        if (null != bitmap) {
            docDrugSignatureImage.setImageBitmap(bitmap);
        }

        // Buttons are chosen first. Both branches below make the same two calls, and each fill
        // method returns early unless takeMode matches its own mode, so at most one of the two
        // panels is filled.
        showActionButtons();
        String status = order.status;
        if ("PAY".equals(status) || "SHIPPING".equals(status) || "COMPLETE".equals(status) || "COMMENT".equals(status)) {
            fillLogisticsStatus(order.onlineShipping);
            fillSelfTakeStatus(order.takeHosInfo);

        } else {
            fillLogisticsStatus(order.onlineShipping);
            fillSelfTakeStatus(order.takeHosInfo);
        }
    }

    /**
     * Fills the delivery panel only for LOGISTICS orders whose status is PAY, SHIPPING, COMPLETE
     * or COMMENT; in any other case it returns before showing anything. After the state text it
     * shows the receiver, the prices and a multi-line order summary.
     */
    private void fillLogisticsStatus(ExpressRes shippingInfo) {
        if (null == shippingInfo) {
            return;
        }

        String takeMode = order.takeMode;
        if (!"LOGISTICS".equals(takeMode)) {
            return;
        }

        String status = order.status;
        // A null status becomes "" because switching on a null String throws a
        // NullPointerException; "" then reaches default and nothing is shown.
        status = status == null ? "" : status;
        switch (status) {
            case "PAY":
                orderStateText.setText("药品等待配送");
                logisticsText.setVisibility(View.VISIBLE);
                break;
            case "SHIPPING":
                orderStateText.setText("药品配送中");
                logisticsText.setVisibility(View.VISIBLE);
                break;
            case "COMPLETE":
            case "COMMENT":
                orderStateText.setText("药品已成功配送");
                logisticsText.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        orderStateLayout.setVisibility(View.VISIBLE);

        takeNameText.setText("收货人：" + shippingInfo.shippingName);
        takePhoneText.setText(shippingInfo.shippingMobile);
        takeAddressText.setText(shippingInfo.shippingAddress);
        takeLayout.setVisibility(View.VISIBLE);

        showPriceInfo();

        // Three lines always appear; the shipping and completion lines are added only when those
        // dates are set. With takeTime set and completeTime null, the text has four lines.
        String orderMsg = "订单编号：" + order.thirdTradeNo;
        orderMsg += "\n创建时间：" + DateUtil.formatDate(order.createDate, DateUtil.DATE_TIME_FORMAT);
        orderMsg += "\n支付时间：" + DateUtil.formatDate(order.payTime, DateUtil.DATE_TIME_FORMAT);

        Date takeTime = order.takeTime;
        if (null != takeTime) {
            orderMsg += "\n发货时间：" + DateUtil.formatDate(takeTime, DateUtil.DATE_TIME_FORMAT);
        }

        Date completeTime = order.completeTime;
        if (null != completeTime) {
            orderMsg += "\n完成时间：" + DateUtil.formatDate(completeTime, DateUtil.DATE_TIME_FORMAT);
        }

        orderMsgText.setText(orderMsg);
        orderMsgText.setVisibility(View.VISIBLE);
    }

    /**
     * The self-pickup counterpart of fillLogisticsStatus: it runs only for SELF orders, and PAY
     * and SHIPPING show the same "go to the pharmacy" text. It shows the store and prices and a
     * summary whose optional line is the pickup time, with no completion line.
     */
    private void fillSelfTakeStatus(SysHos selfHosInfo) {
        if (null == selfHosInfo) {
            return;
        }

        String takeModel = order.takeMode;
        if (!"SELF".equals(takeModel)) {
            return;
        }

        String status = order.status;
        // As in fillLogisticsStatus, null becomes "" so the switch cannot throw.
        status = status == null ? "" : status;
        switch (status) {
            case "PAY":
            case "SHIPPING":
                orderStateText.setText("请前往药店取药");
                orderStateLayout.setVisibility(View.VISIBLE);
                break;
            case "COMPLETE":
            case "COMMENT":
                orderStateText.setText("已成功取药");
                orderStateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }

        shopNameText.setText(selfHosInfo.hosName);
        shopAddressText.setText(selfHosInfo.hosAddress);
        shopLayout.setVisibility(View.VISIBLE);

        showPriceInfo();

        String orderMsg = "订单编号：" + order.thirdTradeNo;
        orderMsg += "\n创建时间：" + DateUtil.formatDate(order.createDate, DateUtil.DATE_TIME_FORMAT);
        // Self pickup labels the payment time as a prepayment time; the value is the same payTime
        // used by the logistics summary.
        orderMsg += "\n预付款时间：" + DateUtil.formatDate(order.payTime, DateUtil.DATE_TIME_FORMAT);
        Date takeTime = order.takeTime;
        if (null != takeTime) {
            orderMsg += "\n取药时间：" + DateUtil.formatDate(takeTime, DateUtil.DATE_TIME_FORMAT);
        }

        orderMsgText.setText(orderMsg);
        orderMsgText.setVisibility(View.VISIBLE);
    }

    // Prices are in cents
    private void showPriceInfo() {
        // Each amount is divided by 100 as a double, so 1250 shows as "12.5元" and 1200 as "12.0元".
        // The label is drawn in #333333 and the amount in #FFC149.
        int drugsPrice = order.getTotalPrice();
        String priceStr = String.valueOf(drugsPrice / 100D) + "元";
        Spanned text = ColorTextUtils.getColorText(new String[]{"#333333", "#FFC149"},
                new String[]{"药品合计：", priceStr});
        drugsPriceText.setText(text);

        int expressPrice = order.getLogisticsPrice();
        priceStr = String.valueOf(expressPrice / 100D) + "元";
        text = ColorTextUtils.getColorText(new String[]{"#333333", "#FFC149"},
                new String[]{"配送费：", priceStr});
        expressPriceText.setText(text);

        int payAmount = order.getPayAmount();
        priceStr = String.valueOf(payAmount / 100D) + "元";
        text = ColorTextUtils.getColorText(new String[]{"#333333", "#FFC149"},
                new String[]{"实付：", priceStr});
        totalPriceText.setText(text);

        int couponPrice = order.getCouponMoney();
        priceStr = String.valueOf(couponPrice / 100D) + "元";
        text = ColorTextUtils.getColorText(new String[]{"#333333", "#FFC149"},
                new String[]{"优惠券：", priceStr});
        discountsPriceText.setText(text);

        // The points deduction goes through the same cents-to-yuan division as the money fields,
        // so 300 shows as "3.0元".
        int integralPrice = order.getPatIntegralNum();
        priceStr = String.valueOf(integralPrice / 100D) + "元";
        text = ColorTextUtils.getColorText(new String[]{"#333333", "#FFC149"},
                new String[]{"积分抵扣：", priceStr});
        integralPriceText.setText(text);

        // Both status fillers call this, but only after their take-mode and status checks pass, so
        // the price block stays hidden for other orders.
        pricesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This only ever makes views VISIBLE and never hides one. Callers must clear stale buttons
     * first, as hideStatusViews or completeOrder do, or buttons from an earlier status stay on
     * screen.
     */
    private void showActionButtons() {
        // Null becomes "" so the switch cannot throw; any status not listed leaves the bar as it
        // was.
        String status = order.status;
        status = status == null ? "" : status;
        switch (status) {
            // Before payment the hospital-pickup and home-delivery tabs are offered, and each
            // opens the next step with the prescription id.
            case "AUDIT":
                operationLayout.setVisibility(View.VISIBLE);

                hosTabText.setVisibility(View.VISIBLE);
                homeTabText.setVisibility(View.VISIBLE);
                break;

            // Once paid, self pickup offers pickup confirmation and the pickup notice, while
            // delivery offers only the hotline.
            case "PAY":
                String takeMode = order.takeMode;
                if ("SELF".equals(takeMode)) {
                    verifyTabText.setVisibility(View.VISIBLE);
                    knowTabText.setVisibility(View.VISIBLE);
                    operationLayout.setVisibility(View.VISIBLE);

                } else if ("LOGISTICS".equals(takeMode)) {
                    serveTabText.setVisibility(View.VISIBLE);
                    operationLayout.setVisibility(View.VISIBLE);
                }
                break;

            // While shipping, delivery also gets the receipt-confirmation tab; the self-pickup
            // tabs are the same as for PAY.
            case "SHIPPING":
                takeMode = order.takeMode;
                if ("SELF".equals(takeMode)) {
                    verifyTabText.setVisibility(View.VISIBLE);
                    knowTabText.setVisibility(View.VISIBLE);
                    operationLayout.setVisibility(View.VISIBLE);

                } else if ("LOGISTICS".equals(takeMode)) {
                    serveTabText.setVisibility(View.VISIBLE);
                    takeTabText.setVisibility(View.VISIBLE);
                    operationLayout.setVisibility(View.VISIBLE);
                }
                break;

            // A completed order can always be evaluated, and delivery orders keep the hotline tab.
            case "COMPLETE":
                if ("LOGISTICS".equals(order.takeMode)) {
                    serveTabText.setVisibility(View.VISIBLE);
                }

                evaluateTabText.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.VISIBLE);
                break;

            // After commenting, only delivery orders keep a bar, holding just the hotline tab.
            case "COMMENT":
                if ("LOGISTICS".equals(order.takeMode)) {
                    serveTabText.setVisibility(View.VISIBLE);
                    operationLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs after a confirmation succeeds (action 707). It marks the order COMPLETE locally without
     * reloading, hides the confirm tabs of the current mode and rebuilds the panel and buttons. It
     * returns 1 for SELF, 2 for LOGISTICS and 0 otherwise, and that value becomes the event code.
     * For example, a SELF order in SHIPPING loses the verify and know tabs, shows "已成功取药" and
     * gains the evaluate tab.
     */
    private int completeOrder() {
        order.status = "COMPLETE";
        String takeMode = order.takeMode;
        if ("SELF".equals(takeMode)) {
            verifyTabText.setVisibility(View.GONE);
            knowTabText.setVisibility(View.GONE);
            fillSelfTakeStatus(order.takeHosInfo);
            showActionButtons();

            return 1;

        } else if ("LOGISTICS".equals(takeMode)) {
            takeTabText.setVisibility(View.GONE);
            fillLogisticsStatus(order.onlineShipping);
            showActionButtons();

            return 2;
        }
        return 0;
    }

    /**
     * Called when an evaluation reports back; it hides the whole bar instead of recomputing it
     * from the COMMENT status.
     */
    private void markCommented() {
        order.status = "COMMENT";
        operationLayout.setVisibility(View.GONE);
    }

    /**
     * The requester is built once with the notice title; every tap shows the loading dialog and
     * sends it again, and the reply arrives as action 901.
     */
    private void showTakeNotice() {
        if (noticeRequest == null) {
            noticeRequest = new AgreementRequester(this);
            noticeRequest.setNewsTitle("取药须知");
        }
        showLoadingDialog();
        noticeRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int action, Object resObj, String msg, String tag) {
        // Every branch falls through to super.handleServerMessage at the end, so msg and tag
        // still reach the base handling. For 901, msg is replaced when the notice comes back null.
        if (action == 901) {
            dismissLoadingDialog();
            SysNews res = (SysNews) resObj;
            if (res == null) {
                msg = "获取协议失败";
            } else {
                MBaseWeb p = new MBaseWeb();
                // A "URL" notice opens sourceUrl as a page (type 1); any other type renders its
                // HTML content (type 2).
                if ("URL".equals(res.newsType)) {
                    p.url = res.sourceUrl;
                    p.title = res.title;
                    p.type = 1;
                } else {
                    p.htmlCode = res.content;
                    p.type = 2;
                    p.title = res.title;
                }
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, p);
            }

        } else if (action == 6200) {
            dismissLoadingDialog();
            // An empty hotline reply is stored as "-1" so showActionDialog stops fetching it; a
            // real number reopens the type 3 dialog, which now shows it.
            servicePhone = (String) resObj;
            if (TextUtils.isEmpty(servicePhone)) {
                servicePhone = "-1";
                ToastUtil2.showToast("抱歉，暂未开通");

            } else {
                showActionDialog(3);
            }

        } else if (action == 707) {
            // Updates the screen first, then posts the 0/1/2 code with the prescription id,
            // addressed to DrugPresActivity.
            int takeType = completeOrder();

            CodeMessageEvent event = new CodeMessageEvent();
            event.code = takeType;
            event.cls = DrugPresActivity.class;
            event.message = prescriptionId;

            EventBus.getDefault().post(event);
            dismissLoadingDialog();

        } else if (action == 700) {
            // Replaces any previous order; a reload after IndexMessageEvent comes back through
            // here too.
            order = (RecipeOrderVO) resObj;
            fillOrderInfo();

            clearLoading();

        } else if (action == 708) {
            // Actions 708, 902 and 6301 only dismiss the loading dialog here; the base handler
            // gets them afterwards.
            dismissLoadingDialog();

        } else if (action == 701) {
            loadingFailed();

        } else if (action == 902) {
            dismissLoadingDialog();

        } else if (action == 6301) {
            dismissLoadingDialog();
        }

        super.handleServerMessage(action, resObj, msg, tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PrescriptionEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }

        if (event.type != 1) {
            return;
        }

        markCommented();

        CodeMessageEvent msgEvent = new CodeMessageEvent();
        msgEvent.code = 3;
        msgEvent.cls = DrugPresActivity.class;
        msgEvent.message = prescriptionId;
        EventBus.getDefault().post(msgEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexMessageEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }

        if (event.index != 2) {
            return;
        }

        showLoadingDialog();
        hideStatusViews();
        onLoadingRetry();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from keeping this destroyed activity and delivering further
        // events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
