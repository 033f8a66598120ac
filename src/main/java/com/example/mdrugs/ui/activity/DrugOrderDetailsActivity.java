/*
 * Shows one drug order's details: it reads the order number passed to the screen, requests that
 * order from the server, and binds the reply into delivery, payment, amount, invoice, recipient
 * and status sections plus a read-only cart list. The status code decides what the bottom button
 * says and which screen or request a tap triggers: payment, refund, evaluation, logistics query,
 * or a confirm-receipt request. The reply is kept in orderDetails and status for the click handler
 * to read later. The request object is kept so that cart item clicks can compare drug channels
 * with its source. The screen also listens on the default EventBus for cart-change events and
 * closes itself when one arrives.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.DrugAddToCenterApi;
import com.example.mdrugs.net.request.DrugOrderDetailApi;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.net.res.GetDrugOrderDetailsRes;
import com.example.mdrugs.net.res.GetInstitutionRes;
import com.example.mdrugs.ui.adapter.CartAdapter;
import com.example.mdrugs.ui.event.CartChangedEvent;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugOrderDetailsActivity extends TitleBarActivity {
    private View stationDivider;
    private View stationLayout;
    private TextView stationText;
    /**
     * Order number read from the "arg0" extra in onCreate; it is sent in both requests and passed
     * to every screen this one opens.
     */
    private String orderNumber;
    private TextView transportFeeText;
    private TextView billTypeText;
    private TextView billTitleText;
    private TextView identificationText;
    private TextView payStyleText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView dateText;
    private TextView messageText;
    private TextView orderNumberText;
    private TextView money1Text;
    private TextView money2Text;
    private TextView money3Text;
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> cartItems = new ArrayList<>();
    private View bottomLayout;
    private View emailLayout;
    private View billStatusLayout;
    private View billLayout2;
    private View billLayout3;
    private View messageLayout;
    private TextView payButton;
    private TextView logisticsButton;
    private RecyclerView drugList;
    private CartAdapter adapter;
    /**
     * Status code copied from the last successful reply; "0" to "3" pick the bottom button's label
     * and action, and any other value hides the bottom bar.
     */
    private String status;
    /**
     * Last successfully loaded order; onClick reads it, so it stays null until the first reply
     * with code 0 arrives.
     */
    private DrugSubmitOrderRes.DrugSubmitOrderDetails orderDetails;
    private TextView emailText;
    private TextView billStatusText;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration on the bus happens before the first request, so a cart-change event posted
        // while loading already closes this screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_order_details);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "订单详情");
        initViews();
        orderNumber = readStringExtra("arg0");
        EventBus.getDefault().register(this);
        loadOrderDetails();
    }

    /**
     * Reuses one request task across calls, so a reload after confirming receipt fills the same
     * request object again and replaces the previous listener.
     */
    private void loadOrderDetails() {
        if (orderDetailsTask == null) {
            orderDetailsTask = new DrugOrderDetailApi(this);
        }
        // Kept in a field because the cart item click handler compares each drug's channels with
        // this request's source.
        detailsRequest = orderDetailsTask.getRequest();
        detailsRequest.setLoginUserId(UserSession.getUser().id);
        detailsRequest.setOrderNumber(orderNumber);
        orderDetailsTask.setListener(new DrugOrderDetailApi.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetDrugOrderDetailsRes data = (GetDrugOrderDetailsRes) result;
                // Any nonzero code leaves the screen as it was and only shows the server's
                // message.
                if (data.getCode() == 0) {
                    orderDetails = data.getObj();
                    // Becomes false for cash-on-delivery freight and is later passed to
                    // setShowFee, so the cart list hides fees in that case.
                    boolean back = true;
                    if (TextUtils.equals("1", orderDetails.getFreightCollectFlag())) {//物流付款方式 1:到付
                        transportFeeText.setText("到付");
                        back = false;
                    } else {
                        transportFeeText.setText("在线支付");
                    }
                    title = orderDetails.getTitle();
                    dateText.setText(orderDetails.getCreateTime());
                    orderNumberText.setText(orderNumber);
                    // The pay provider picks the payment label; any non-empty value other than
                    // "ONACCOUNT" or "ALIPAY" falls through to the WeChat label. The station row
                    // is shown only for on-account orders that carry station info.
                    if (TextUtils.isEmpty(orderDetails.payProvider)) {
                        payStyleText.setText("在线支付");
                        stationLayout.setVisibility(View.GONE);
                        stationDivider.setVisibility(View.GONE);
                    } else if (TextUtils.equals("ONACCOUNT", orderDetails.payProvider)) {
                        payStyleText.setText("挂账");
                        //获取站点信息
                        GetInstitutionRes.GetInstitutionObj station = orderDetails.postStationInfo;
                        if (station != null) {
                            stationLayout.setVisibility(View.VISIBLE);
                            stationText.setText(station.stationName + "");
                            stationDivider.setVisibility(View.VISIBLE);
                        } else {
                            stationLayout.setVisibility(View.GONE);
                            stationDivider.setVisibility(View.GONE);
                        }

                    } else if (TextUtils.equals("ALIPAY", orderDetails.payProvider)) {
                        payStyleText.setText("支付宝");
                        stationLayout.setVisibility(View.GONE);
                        stationDivider.setVisibility(View.GONE);
                    } else {
                        payStyleText.setText("微信");
                        stationLayout.setVisibility(View.GONE);
                        stationDivider.setVisibility(View.GONE);
                    }
                    // The grand total comes from the order summary, while the subtotal and freight
                    // come from the first order group only, so the reply must contain at least one
                    // group.
                    money3Text.setText("￥" + orderDetails.getOrderSummary().getStrTotalPayable());
                    money1Text.setText("￥" + orderDetails.getOrderGroup().get(0).getHosSummary().getStrTotalPayable());
                    if (orderDetails.getOrderGroup().get(0).getFreightDetail().isFree()) {
                        money2Text.setText("包邮");
                    } else {
                        money2Text.setText("￥" + orderDetails.getOrderGroup().get(0).getFreightDetail().getStrFee());
                    }
                    //发票
                    DrugSubmitOrderRes.DrugsInvoice drugsInvoice = orderDetails.getDrugsInvoice();
                    String invoiceRiseStr = drugsInvoice.getInvoiceRise();//发票抬头
                    String invoiceTypeStr = drugsInvoice.getInvoiceType();//发票类型
                    String invoiceStatusStr = drugsInvoice.getInvoiceStatus();//发票状态
                    // An empty or null invoice status hides the status row, and any other text is
                    // shown as it is.
                    if (TextUtils.isEmpty(invoiceStatusStr)) {
                        billStatusLayout.setVisibility(View.GONE);
                    } else {
                        billStatusLayout.setVisibility(View.VISIBLE);
                        billStatusText.setText(invoiceStatusStr);
                    }

                    // Only the exact electronic-invoice type shows the email row; every other
                    // value, including null, is labelled as a paper invoice.
                    if (TextUtils.equals("电子发票", invoiceTypeStr)) {
                        emailLayout.setVisibility(View.VISIBLE);
                        emailText.setText(drugsInvoice.getEmail());
                        billTypeText.setText("电子发票");
                    } else {
                        emailLayout.setVisibility(View.GONE);
                        billTypeText.setText("纸质发票");
                    }

                    // The invoice title decides which invoice rows are filled. For a personal
                    // title the title text itself is shown; for a company title the company name
                    // and identification number are shown. Any other value hides both rows and
                    // overwrites the invoice type label set just above, so this check must come
                    // after the type check.
                    if (TextUtils.equals("个人", invoiceRiseStr)) {
                        billTitleText.setText(drugsInvoice.getInvoiceRise());
                    } else if (TextUtils.equals("公司", invoiceRiseStr)) {
                        billTitleText.setText(drugsInvoice.getCompanyName());
                        identificationText.setText(drugsInvoice.getIdentificationNumber());
                    } else {
                        billLayout2.setVisibility(View.GONE);
                        billLayout3.setVisibility(View.GONE);
                        billTypeText.setText("不需要发票");
                    }

                    nameText.setText("收货人：" + orderDetails.getUserPatAddress().getName());
                    phoneText.setText(orderDetails.getUserPatAddress().getMobile());
                    addressText.setText("收货地址：" + orderDetails.getUserPatAddress().getAddress());

                    // A new adapter is built on every successful load, bound to the order groups
                    // of this reply.
                    adapter = new CartAdapter(orderDetails.getOrderGroup(), getResources(), DrugOrderDetailsActivity.this);//购物车
                    adapter.setOnCartItemListener(new CartAdapter.OnCartItemListener() {

                        // Left empty because the adapter is made non-editable below, so amounts
                        // are not changed from this screen.
                        @Override
                        public void onDrugAmountChanged(int parentPosition, int childPosition, int amount) {

                        }

                        @Override
                        public void onDrugItemClick(int parentPosition, int childPosition, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo) {
                            DrugDetailsRes.DetailsRes.DrugDetails drug = drugsInfo.getDrug();
                            final ArrayList<DrugDetailsRes.DetailsRes.ChannelDetails> channelIds = drug.getAppChannels();//通道数据
                            // Opens the drug page only if one of the drug's app channels equals
                            // the request's source; with a null or empty channel list, or no
                            // match, the tap does nothing.
                            if (channelIds != null && channelIds.size() > 0) {
                                boolean haveChannel = false;
                                for (int i = 0; i < channelIds.size(); i++) {
                                    if (TextUtils.equals(detailsRequest.source, channelIds.get(i).channel)) {
                                        haveChannel = true;
                                        break;
                                    }
                                }
                                if (haveChannel) {//如果包含这个通道
                                    ActivityNavigator.startActivity(DrugDetailsActivity.class, new String[]{drug.getId()});
                                }
                            }
                        }

                    });
                    // The list runs in display type "1", with editing turned off and the fee
                    // display set by the freight check above.
                    adapter.setDisplayType("1");
                    adapter.setEditable(false);
                    adapter.setShowFee(back);
                    drugList.setAdapter(adapter);

                    status = orderDetails.getStatus();
                    // "0" offers payment, "1" a refund request, "2" confirming receipt with the
                    // logistics button shown, and "3" an evaluation. Any other status hides the
                    // whole bottom bar.
                    if (TextUtils.equals("0", status)) {
                        payButton.setText("去付款");
                        bottomLayout.setVisibility(View.VISIBLE);
                        logisticsButton.setVisibility(View.GONE);
                    } else if (TextUtils.equals("1", status)) {
                        payButton.setText("申请退款");
                        bottomLayout.setVisibility(View.VISIBLE);
                        logisticsButton.setVisibility(View.GONE);
                    } else if (TextUtils.equals("2", status)) {
                        payButton.setText("确认收货");
                        bottomLayout.setVisibility(View.VISIBLE);
                        logisticsButton.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals("3", status)) {
                        payButton.setText("去评价");
                        bottomLayout.setVisibility(View.VISIBLE);
                        logisticsButton.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtil2.showToast(data.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                // Errors only dismiss the dialog and show the message, so the fields keep whatever
                // an earlier load put there.
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        orderDetailsTask.doRequest();
    }

    private void initViews() {
        stationDivider = findViewById(R.id.view_station);
        stationLayout = findViewById(R.id.rl_station);
        stationText = (TextView) findViewById(R.id.tv_station);
        transportFeeText = (TextView) findViewById(R.id.tv_transport_fee_style);//运费
        payStyleText = (TextView) findViewById(R.id.tv_pay_style);//支付方式
        payButton = (TextView) findViewById(R.id.tv_pay);//去支付
        logisticsButton = (TextView) findViewById(R.id.tv_query_logistics);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        messageText = (TextView) findViewById(R.id.tv_message);
        money1Text = (TextView) findViewById(R.id.tv_money1);
        money2Text = (TextView) findViewById(R.id.tv_money2);
        money3Text = (TextView) findViewById(R.id.tv_money3);

        billTypeText = (TextView) findViewById(R.id.tv_bill1);
        identificationText = (TextView) findViewById(R.id.tv_bill3);
        billTitleText = (TextView) findViewById(R.id.tv_bill2);
        emailText = (TextView) findViewById(R.id.tv_email);
        billStatusText = (TextView) findViewById(R.id.tv_bill_status);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        dateText = (TextView) findViewById(R.id.tv_date);
        bottomLayout = findViewById(R.id.rl_bottom);
        billLayout2 = findViewById(R.id.rl_bill2);
        billLayout3 = findViewById(R.id.rl_bill3);
        emailLayout = findViewById(R.id.rl_email);
        billStatusLayout = findViewById(R.id.rl_bill_status);
        messageLayout = findViewById(R.id.rl_message);

        drugList = (RecyclerView) findViewById(R.id.rc_drug);
        // Vertical scrolling of the list itself is turned off through its layout manager.
        drugList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Both buttons send their taps to this activity's onClick.
        payButton.setOnClickListener(this);
        logisticsButton.setOnClickListener(this);
    }

    /**
     * Created on the first load and reused by later reloads.
     */
    DrugOrderDetailApi orderDetailsTask;
    private DrugDetailsReq detailsRequest;

    /**
     * Created on the first confirm-receipt tap and reused by later taps.
     */
    private DrugAddToCenterApi confirmReceiptTask;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            // A refund flag on the order takes priority over the status and always opens the
            // refund screen. With status "1" and no refund flag, the tap does nothing.
            if (orderDetails.isRefund()) {
                ActivityNavigator.startActivity(DrugRefunActivity.class, orderNumber + "");
            } else {
                if (TextUtils.equals("0", status)) {
                    // Orders with station info pass the extra "6666" argument to the payment
                    // screen; otherwise the screen gets only the total, the order number and the
                    // invalid-seconds value as strings.
                    if (orderDetails.postStationInfo != null) {
                        ActivityNavigator.startActivity(DrugPayActivity.class, orderDetails.getOrderSummary().getStrTotalPayable() + "", orderNumber, orderDetails.getInvalidSeconds() + "", "6666");
                    } else {
                        ActivityNavigator.startActivity(DrugPayActivity.class, orderDetails.getOrderSummary().getStrTotalPayable() + "", orderNumber, orderDetails.getInvalidSeconds() + "");
                    }
                } else if (TextUtils.equals("3", status)) {
                    // The evaluation screen receives the whole loaded order object as well as the
                    // order number.
                    ActivityNavigator.startActivity(DrugEvaluateActivity.class, orderDetails, orderNumber + "");
                } else if (TextUtils.equals("2", status)) {
                    // Status "2" sends a confirm-receipt request through DrugAddToCenterApi,
                    // filled with the user id and order number.
                    if (confirmReceiptTask == null) {
                        confirmReceiptTask = new DrugAddToCenterApi(this);
                    }
                    DrugDetailsReq request = confirmReceiptTask.getRequest();
                    request.setLoginUserId(UserSession.getUser().id);
                    request.setOrderNumber(orderNumber);
                    confirmReceiptTask.setListener(new DrugAddToCenterApi.ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            dismissLoadingDialog();
                            DrugAddToCenterRes data = (DrugAddToCenterRes) result;
                            if (data.getCode() == 0) {
                                // This activity is itself subscribed to CartChangedEvent, so the
                                // event also reaches onBack and finishes this screen, as well as
                                // notifying any other subscribers. The reload on the next line is
                                // still called afterwards.
                                EventBus.getDefault().post(new CartChangedEvent());
                                loadOrderDetails();
                            } else {
                                ToastUtil2.showToast(data.getMsg());
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dismissLoadingDialog();
                            ToastUtil2.showToast(error);
                        }
                    });
                    confirmReceiptTask.doRequest();
                    showLoading();
                }
            }
        } else if (v.getId() == R.id.tv_query_logistics) {
            // The logistics screen gets only the order number.
            ActivityNavigator.startActivity(DrugQueryLogisticsActivity.class, orderNumber + "");
        } else {
            // Taps on any other view go to the base class handler.
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the bus no longer
        // delivers events to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; any CartChangedEvent on the default bus closes the screen,
     * including the one this screen posts after confirming receipt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CartChangedEvent event) {//收到事件后关闭该页面
        finish();
    }
}
