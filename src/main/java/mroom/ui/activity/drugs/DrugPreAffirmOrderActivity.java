/*
 * Shows a prescription order for confirmation and submits it with a delivery address and a
 * courier. The order id from the arg0 extra is sent with PreDetailsRequest, and its type 700
 * result fills the drug list, the patient header, the prices and the signature images. The courier
 * list is fetched on the first tap and shown in an ExpressPopup, whose choice comes back through
 * onResult; the address arrives as an EventBus ExpressAddressParams event. Paying needs both
 * choices, and a type 404 response opens DrugPayActivity with the order id and the total. Prices
 * are integers in hundredths of a yuan and are divided by 100 for display.
 */
package mroom.ui.activity.drugs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import modulebase.utils.image.BitmapUtil;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.address.AddrOptionActivity;
import lorrizo.ui.params.ExpressAddressParams;

import mroom.R;
import mroom.net.drug.ConfirmOrderRequest;
import mroom.net.drug.PreDetailsRequest;
import mroom.net.express.LogisticsListRequest;
import mroom.net.res.drugs.RecipeOrderVO;
import mroom.net.res.express.ExpressDeliveryRes;
import mroom.ui.popup.ExpressPopup;
import mroom.ui.recipeorder.WesternDrugAdapter;
import mroom.ui.activity.pay.DrugPayActivity;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 开方预确认订单
 *
 */
public class DrugPreAffirmOrderActivity extends TitleBarActivity {
    private TextView userNameText, userTelText, userAddrText, priceTotalText, priceExpressText;
    private View userEmptyView;
    private ListView listView;
    /**
     * Order price in hundredths of a yuan, set by fillOrderInfo; the courier fee is added on top
     * when displaying and paying, and is not stored in this field.
     */
    private int totalPrice;

    private WesternDrugAdapter drugListAdapter;
    private ImageView doctorSignatureImg, drugSignatureImg;
    /**
     * 患者信息
     */
    private TextView patNameText, patSexText, patAgeText, patIllText, patIllTimeText;

    private PreDetailsRequest recipePresenter;
    private LogisticsListRequest expressPresenter;
    private ConfirmOrderRequest payPresenter;

    /**
     * Built from the first successful courier-list response and reused afterwards; while it is
     * null, a tap fetches the list instead of showing a popup.
     */
    private ExpressPopup expressPopup;
    /**
     * Both selections stay null until the user picks them, and the pay button checks each one
     * before submitting.
     */
    private ExpressAddrRes selectedAddr;
    private ExpressDeliveryRes selectedExpress;

    private TextView expressPriceText, expressNameText;

    /**
     * Read from the arg0 extra and used for the detail request, the confirmation and the payment
     * screen.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_drug_pre_affirm_order, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "确认订单");

        initViews();
    }

    /**
     * 初始化视图和请求
     */
    private void initViews() {
        //View
        orderId = readStringExtra("arg0");

        listView = (ListView) findViewById(R.id.lv);

        drugListAdapter = new WesternDrugAdapter();

        listView.setAdapter(drugListAdapter);

        userNameText = (TextView) findViewById(R.id.user_name_tv);
        userTelText = (TextView) findViewById(R.id.user_tell_tv);
        userAddrText = (TextView) findViewById(R.id.user_adr_tv);
        userEmptyView = findViewById(R.id.user_empty_tv);

        expressPriceText = (TextView) findViewById(R.id.express_price_tv);
        expressNameText = (TextView) findViewById(R.id.express_name_rl);
        priceTotalText = (TextView) findViewById(R.id.price_total_tv);
        priceExpressText = (TextView) findViewById(R.id.price_express_tv);

        findViewById(R.id.express_option_rl).setOnClickListener(this);
        findViewById(R.id.drug_pay_tv).setOnClickListener(this);
        findViewById(R.id.user_adr_rl).setOnClickListener(this);

        addPatientHeader();
        addSignatureFooter();

        recipePresenter = new PreDetailsRequest(this);
        recipePresenter.setOrderId(orderId);
        expressPresenter = new LogisticsListRequest(this);

        // onLoadingRetry only re-issues the detail request, so calling it here also performs the
        // first load.
        onLoadingRetry();

        // 注册订阅者
        EventBus.getDefault().register(this);
    }

    private void addPatientHeader() {
        // Inflated with a null parent and added as the ListView header, so the patient lines
        // scroll with the drug rows; fillOrderInfo later writes into these views.
        View patView = LayoutInflater.from(this).inflate(R.layout.item_drug_pat, null);
        listView.addHeaderView(patView);

        patNameText = (TextView) patView.findViewById(R.id.pat_name_tv);
        patSexText = (TextView) patView.findViewById(R.id.pat_sex_tv);
        patAgeText = (TextView) patView.findViewById(R.id.pat_age_tv);
        patIllText = (TextView) patView.findViewById(R.id.pat_ill_tv);
        patIllTimeText = (TextView) patView.findViewById(R.id.pat_ill_time_tv);
    }

    private void addSignatureFooter() {
        // Footer with two signature images, filled from openStamp and auditStamp in fillOrderInfo.
        View svView = LayoutInflater.from(this).inflate(R.layout.item_drug_signature, null);
        listView.addFooterView(svView);
        doctorSignatureImg = (ImageView) svView.findViewById(R.id.doc_signature_iv);
        drugSignatureImg = (ImageView) svView.findViewById(R.id.doc_drug_signature_iv);
    }

    @Override
    protected void onLoadingRetry() {
        recipePresenter.doRequest();
    }


    @Override
    protected void onBarClick(int vId) {
        if (vId == R.id.user_adr_rl) {
            ActivityNavigator.startActivity(AddrOptionActivity.class);
        } else if (vId == R.id.express_option_rl) {
            toggleSoftInput(false, patNameText);
            showExpressPopup();
        } else if (vId == R.id.drug_pay_tv) {
            // The address is checked before the courier, so with neither chosen only the address
            // toast appears.
            if (selectedAddr == null) {
                ToastUtil2.showToast("请选择收货地址");
                return;
            }
            if (selectedExpress == null) {
                ToastUtil2.showToast("请选择快递方式");
                return;
            }

            // Created on the first pay tap and reused for later taps; setOrderDetails overwrites
            // its fields each time.
            if (payPresenter == null) {
                payPresenter = new ConfirmOrderRequest(this);
            }
            //快递费用
            int feeExpress = NumberUtil.parseInt(selectedExpress.logisticsPrice, 0);
            payPresenter.setOrderDetails(orderId, selectedAddr.address, selectedAddr.areaCode, selectedAddr.name, selectedAddr.mobile,
                    selectedExpress.logisticsName, feeExpress);

            // handleServerMessage dismisses this dialog on types WHAT_FAILED, 404 and 600.
            showLoadingDialog();
            payPresenter.doRequest();
        }
    }

    private void showExpressPopup() {
        // On the first tap the dialog is shown and the list is fetched, and the popup is built and
        // shown in handleServerMessage; later taps reuse the popup without a request.
        if (expressPopup == null) {
            showLoadingDialog();
            expressPresenter.doRequest();
        } else {
            expressPopup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onResult(int type, int what, Object object) {
        // A null result is ignored; any other result is taken to be the chosen courier and
        // replaces the previous one.
        if (object == null) return;
        //快递回调
        selectedExpress = (ExpressDeliveryRes) object;
        //快递费用
        int feeExpress = NumberUtil.parseInt(selectedExpress.logisticsPrice, 0);
        // Worked example: logisticsPrice "800" with totalPrice 2550 shows 8.0元 for delivery and a
        // total of (2550 + 800) / 100.0 = 33.5元.
        double expressPrice = feeExpress / 100.0;
        //快递名称
        expressNameText.setText(selectedExpress.logisticsName);
        expressPriceText.setText(expressPrice + "元");
        Spanned total = ColorTextUtils.getColorText(
                new String[]{"#333333", "#FFC149"},
                new String[]{"总计", (totalPrice + feeExpress) / 100.0 + "元"});
        priceTotalText.setText(total);
        priceExpressText.setText("含配送费" + expressPrice + "元");
    }

    /**
     * 填充订单信息
     */
    private void fillOrderInfo(RecipeOrderVO detailsVo) {
        //价格
        totalPrice = detailsVo.getTotalPrice();
        double price = totalPrice / 100.0;
        Spanned total = ColorTextUtils.getColorText(
                new String[]{"#333333", "#FFC149"},
                new String[]{"总计", price + "元"});
        priceTotalText.setText(total);
        priceExpressText.setText("含配送费0元");

        //药品信息
        drugListAdapter.setItems(detailsVo.drugList);

        //患者信息
        patNameText.setText("姓名：" + detailsVo.compatName);
        patSexText.setText("性别：" + GenderUtil.getGenderText(detailsVo.compatGender));
        patAgeText.setText("年龄：" + detailsVo.compatAge);
        patIllText.setText("诊断：" + detailsVo.diagnosis);
        String sysTime = DateUtil.formatDate(detailsVo.createDate, DateUtil.DEFAULT_FORMAT);
        patIllTimeText.setText("日期：" + sysTime);

        //显示签名
        Bitmap drSign = BitmapUtil.base64ToBitmap(detailsVo.openStamp);
        if (drSign != null) {
            doctorSignatureImg.setImageBitmap(drSign);
        }
        Bitmap drugSign = BitmapUtil.base64ToBitmap(detailsVo.auditStamp);
        if (drugSign != null) {
            drugSignatureImg.setImageBitmap(drugSign);
        }
    }

    @Override
    public void handleServerMessage(int type, Object object, String msg, String tag) {
        switch (type) {
            case ApiCallback.WHAT_SUCCEED://快递方式
                //显示弹框
                List<ExpressDeliveryRes> expressList = (List<ExpressDeliveryRes>) object;

                // Each successful courier response builds a new popup, which showExpressPopup then
                // displays because expressPopup is no longer null.
                expressPopup = new ExpressPopup(this);
                expressPopup.setOnPopupBackListener(this);
                expressPopup.setExpressList(expressList);

                showExpressPopup();
                dismissLoadingDialog();
                break;
            case ApiCallback.WHAT_FAILED:
                dismissLoadingDialog();
                break;
            case 404://去缴费
                dismissLoadingDialog();
                RecipeOrderVO orderVo = (RecipeOrderVO) object;

                //快递费用
                int feeExpress = NumberUtil.parseInt(selectedExpress.logisticsPrice, 0);
                //总费用
                int fee = totalPrice + feeExpress;

                ActivityNavigator.startActivity(DrugPayActivity.class, new String[]{orderId, String.valueOf(fee)});
                break;
            case 600:
                dismissLoadingDialog();
                break;
            case 700://订单详情
                //填充订单数据
                RecipeOrderVO detailsVo = (RecipeOrderVO) object;
                fillOrderInfo(detailsVo);
                clearLoading();
                break;
            case 701://失败
                loadingFailed();
                break;
        }
        // The base handler runs for every type after the branch above.
        super.handleServerMessage(type, object, msg, tag);
    }

    @Override
    protected void onDestroy() {
        // 反注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddressParams event) {
        // Events addressed to another screen are dropped by comparing the target with this class
        // name.
        if (!event.isTarget(getClass().getName())) return;

        // Hides the empty-address view and keeps the event's address for the pay step.
        userEmptyView.setVisibility(View.GONE);
        selectedAddr = event.expressAddr;

        userNameText.setText("收货人:" + selectedAddr.name);
        userTelText.setText("" + selectedAddr.mobile);
        userAddrText.setText("收货地址:" + selectedAddr.areaName + "  " + selectedAddr.address);

    }
}
