/*
 * Shows the details of one care order. It reads an order id and a type from the launching intent,
 * requests the order from the server, and fills in the status, fees, address and a list of
 * sub-orders from the reply. The order mode (1 organization, 2 personal) selects the request
 * endpoint, the adapter's display type and the arguments passed to payment, and every successful
 * reply resets it from businessType. The page's buttons lead to refund, payment, repurchase or a
 * confirmed delete, while pull-to-refresh and two EventBus events reload the same data. The
 * EventBus subscription opened in onCreate is closed in onDestroy, or earlier after a successful
 * delete.
 */
package dranodor.ui.activity.nurse2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.DeleteOrder;
import dranodor.net.api.OrderMainLoader;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.GetOrderDetailsRes2;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.adapter3.OrganizationAdapter;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 护工的订单详情
 */
public class NurseOrderDetailsActivity2 extends TitleBarActivity {

    /**
     * The integral and coupon rows are hidden on every load that carries a summary, whatever the
     * reply contains.
     */
    private View integrationLayout;
    private View couponLayout;
    private TextView integrationFeeText;
    private TextView couponFeeText;
    private SwipeRefreshLayout refreshLayout;
    private String orderId;
    private View tipsLayout;
    private View contentView;
    private TextView statusText;
    private ImageView typeIcon;
    private TextView stationNameText;
    private TextView doorDateText;
    private TextView addressText;
    private TextView serviceCountText;
    private TextView personCountText;
    private TextView serviceFeeText;
    private TextView toolsFeeText;
    private TextView transportFeeText;
    private TextView urgentFeeText;
    private TextView addressFeeText;
    private TextView totalFeeText;
    private TextView reduceFeeText;
    private TextView actualFeeText;
    private TextView orderNumberText;
    private TextView createTimeText;
    private View addressFeeLayout;
    private View urgentFeeLayout;
    private View transportFeeLayout;
    private View toolsFeeLayout;
    private View stationLayout;
    private TextView deleteText;
    private TextView payText;
    private TextView rewardText;
    private RecyclerView recyclerView;

    private OrganizationAdapter adapter;
    /**
     * Holds the sub-orders shown by the recycler. It is cleared and refilled in place after each
     * load rather than replaced, so the object handed to the adapter in initViews stays the one
     * that is updated.
     */
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj> orderDetails = new ArrayList<>();
    /**
     * Set from each successful reply; the button handlers read it later, so it reflects the most
     * recent load.
     */
    private GetNurseOrderListRes.MainOrderInfo mainOrderInfo;
    private DeleteOrder deleteOrder;
    /**
     * The whole reply object; the pay button does nothing while it is still null, meaning before
     * the first successful load.
     */
    private GetNurseOrderListRes.OrganizationObj organizationObj;
    /**
     * Starts from the intent's type extra and is overwritten by each successful reply's
     * businessType, so later reloads can use a different endpoint.
     */
    private int orderMode; //订单类型，1表示机构订单，2表示个人订单

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The first extra is the order id, used both as the demand order id and, in organization
        // mode, as the organization order id.
        orderId = readStringExtra("arg0");
        String type = readStringExtra("arg1");
        // Only the exact strings "ORGANIZATION" and "organization" select mode 1; null, "PERSON"
        // or a mixed-case value such as "Organization" all give mode 2.
        if (TextUtils.equals("ORGANIZATION", type) || (TextUtils.equals("organization", type))) {
            orderMode = 1;
        } else {
            orderMode = 2;
        }
        // The layout must be inflated before initViews, because every findViewById there depends
        // on it.
        setContentView(R.layout.activity_nurse_order_details2);
        initTitleBar();
        // initViews hands orderMode to the adapter, so the mode has to be decided from the extras
        // before this call.
        initViews();
        // Paired with the unregister in onDestroy; while registered, both subscriber methods below
        // trigger reloads.
        EventBus.getDefault().register(this);
        setStatusBarTransparent(this);

        loadOrderDetails();
    }

    /**
     * Builds one detail request and shows a loading dialog. The reply fills every view, and both
     * success and error stop the pull-to-refresh spinner and dismiss the dialog, so this method is
     * safe to call repeatedly from refresh and events.
     */
    private void loadOrderDetails() {
        OrderMainLoader loader = new OrderMainLoader(this);
        GetOrderDetailsReq req = loader.getRequest();
        req.demandOrderId = orderId;
        // The logged-in user's id goes into every detail request.
        req.loginUserId = app.getUserPat().id;
        // Organization mode switches the loader to the organization endpoint and also sets
        // organizationOrderId; personal mode sends demandOrderId alone.
        if (orderMode == 1) { //机构订单走机构的接口
            loader.switchToOrganizationOrderMain();
            req.organizationOrderId = orderId;
        }
        loader.setCallback(new OrderMainLoader.OrderMainCallback() {
            @Override
            public void onSuccess(Object object) {
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
                // The cast assumes the loader always delivers a GetOrderDetailsRes2 on success.
                GetOrderDetailsRes2 res2 = (GetOrderDetailsRes2) object;
                // A nonzero code only shows the server message, leaving all views as they were; on
                // the first load the content view therefore stays hidden.
                if (res2.code == 0) {
                    organizationObj = res2.obj;

                    if (organizationObj != null) {
                        mainOrderInfo = organizationObj.mainOrderInfo;
                        if (mainOrderInfo != null) {
                            //状态
                            String status = mainOrderInfo.status;

                            //可退款且状态为1或2时，显示退款按钮
                            if (mainOrderInfo.canRefundFlag) {
                                // The refund button appears only when canRefundFlag is set and the
                                // status is "1" or "2"; for example a refundable order with status
                                // "3" hides it.
                                if (TextUtils.equals("1", status) || TextUtils.equals("2", status)) {
                                    rewardText.setVisibility(View.VISIBLE);
                                } else {
                                    rewardText.setVisibility(View.GONE);
                                }
                            } else {
                                rewardText.setVisibility(View.GONE);
                            }


                            // The tips block is hidden for statuses 3, 4, 5, 6, 9 and 15 and shown
                            // for every other value, including ones not handled anywhere else
                            // here.
                            if (TextUtils.equals("3", status) ||
                                    TextUtils.equals("4", status) ||
                                    TextUtils.equals("5", status) ||
                                    TextUtils.equals("6", status) ||
                                    TextUtils.equals("9", status) ||
                                    TextUtils.equals("15", status)) {
                                tipsLayout.setVisibility(View.GONE);
                            } else {
                                tipsLayout.setVisibility(View.VISIBLE);
                            }

                            //根据状态显示不同的界面
                            switch (status) {
                                // A status not listed in this switch, such as "9" or "15", leaves
                                // the icon that was set before, either the layout default or the
                                // icon from the previous load.
                                case "4":
                                case "3":
                                    typeIcon.setImageResource(R.drawable.icon_nurse_details_finish);
                                    break;
                                case "0":
                                    typeIcon.setImageResource(R.drawable.icon_nurse_details_pay);
                                    break;
                                case "1":
                                case "13":
                                    typeIcon.setImageResource(R.drawable.icon_nurse_details_send);
                                    break;
                                case "8":
                                    typeIcon.setImageResource(R.drawable.icon_nurse_details_order);
                                    break;
                                case "2":
                                case "11":
                                case "10":
                                    typeIcon.setImageResource(R.drawable.icon_nurse_details_service);
                                    break;
                                case "5":
                                case "6":
                                case "12":
                                case "14":
                                    typeIcon.setImageResource(R.drawable.icon_nurse_details_cancel);
                                    break;
                            }

                            statusText.setText(mainOrderInfo.statusDesc);

                            //是否显示删除按钮
                            if (TextUtils.equals("0", status)
                                    || TextUtils.equals("5", status)
                                    || TextUtils.equals("6", status)
                                    ) {
                                // Status "0" shows delete with "付款", statuses "5" and "6" show
                                // delete with "继续购买", and all other statuses hide delete and show
                                // "继续购买".
                                deleteText.setVisibility(View.VISIBLE);

                                if (TextUtils.equals("0", status)) {
                                    payText.setText("付款");
                                } else {
                                    payText.setText("继续购买");
                                }
                            } else {
                                deleteText.setVisibility(View.GONE);
                                payText.setText("继续购买");
                            }

                            // The reply's businessType overrides the mode read from the intent.
                            // For example, an order opened with "PERSON" but returned as
                            // "ORGANIZATION" switches to mode 1, and the next refresh then uses
                            // the organization endpoint.
                            if (TextUtils.equals("ORGANIZATION", mainOrderInfo.businessType)) { //businessType == ORGANIZATION代表是机构订单
                                stationLayout.setVisibility(View.VISIBLE);
                                orderMode = 1;
                                // Concatenating with "" turns stationName into a String for
                                // setText, whatever its declared type.
                                stationNameText.setText(mainOrderInfo.postStationVo.stationName + "");
                            } else {
                                stationLayout.setVisibility(View.GONE);
                                orderMode = 2;
                            }
                            doorDateText.setText(mainOrderInfo.doorDateDesc);
                            AddressListRes.AddressDetails addressInfo = mainOrderInfo.addressInfo;
                            // The five address parts are joined directly, with no separators
                            // between them.
                            addressText.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getCountryName() + addressInfo.getStreet() + addressInfo.getDetailAddress());

                            //费用
                            GetNurseOrderListRes.MainOrderSummary summaryEntity = mainOrderInfo.summaryEntity;
                            // When the summary is missing, the fee rows, order number, creation
                            // time and the integral and coupon rows all keep their previous
                            // contents, because they are set only inside this block.
                            if (summaryEntity != null) {
                                serviceCountText.setText(summaryEntity.totalService + "");
                                personCountText.setText(summaryEntity.totalUser + "");
                                // Amounts arrive in hundredths of a yuan and are divided by 100.0
                                // for display. For example, 12345 becomes "￥123.45" and 5000
                                // becomes "￥50.0".
                                serviceFeeText.setText("￥" + (summaryEntity.totalServiceFee / 100.0));

                                double tFee = summaryEntity.totalConsumeFee;
                                toolsFeeText.setText("￥" + (tFee / 100.0));

                                //如果等于0，隐藏该布局
                                if (tFee == 0) {
                                    toolsFeeLayout.setVisibility(View.GONE);
                                }

                                //费用说明
                                //接送费
                                GetRequirementListRes.FeeEntity sampleDeliveryFeeInfo = summaryEntity.sampleDeliveryFeeInfo;
                                // The transport row is hidden when its fee entity is null or its
                                // fee is 0. The urgent and distance rows below follow the same
                                // rule.
                                if (sampleDeliveryFeeInfo != null) {
                                    transportFeeText.setText("￥" + (sampleDeliveryFeeInfo.fee / 100.0));
                                    if (sampleDeliveryFeeInfo.fee == 0) {
                                        transportFeeLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    transportFeeLayout.setVisibility(View.GONE);
                                }

                                //加急费
                                GetRequirementListRes.FeeEntity urgentFeeInfo = summaryEntity.urgentFeeInfo;
                                // Urgent fee row, using the same null and zero handling as the
                                // transport row.
                                if (urgentFeeInfo != null) {
                                    urgentFeeText.setText("￥" + (urgentFeeInfo.fee / 100.0));
                                    if (urgentFeeInfo.fee == 0) {
                                        urgentFeeLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    urgentFeeLayout.setVisibility(View.GONE);
                                }

                                //距离费
                                GetRequirementListRes.FeeEntity distanceFeeInfo = summaryEntity.distanceFeeInfo;
                                // Distance fee row, using the same null and zero handling.
                                if (distanceFeeInfo != null) {
                                    addressFeeText.setText("￥" + (distanceFeeInfo.fee / 100.0));
                                    if (distanceFeeInfo.fee == 0) {
                                        addressFeeLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    addressFeeLayout.setVisibility(View.GONE);
                                }

                                // The payable, deduction and actual amounts use the same
                                // hundredths-to-yuan conversion, for example 9800 becomes "￥98.0".
                                totalFeeText.setText("￥" + (summaryEntity.payableAmount / 100.0));
                                reduceFeeText.setText("￥" + (summaryEntity.deductionAmount / 100.0));
                                actualFeeText.setText("￥" + (summaryEntity.actuallyAmount / 100.0));

                                //订单信息
                                orderNumberText.setText(mainOrderInfo.orderNumber);
                                // createTime is passed straight to DateUtil.formatDate for its
                                // display format.
                                createTimeText.setText(DateUtil.formatDate(mainOrderInfo.createTime));

                                integrationLayout.setVisibility(View.GONE);
                                couponLayout.setVisibility(View.GONE);
                            }
                        }

                        // A null or empty sub-order list empties the recycler, so sub-orders from
                        // a previous load are never left on screen.
                        ArrayList<GetNurseOrderListRes.OrganizationServiceObj> tempList = organizationObj.orderDetailList;
                        if (tempList != null && tempList.size() > 0) {
                            orderDetails.clear();
                            orderDetails.addAll(tempList);
                        } else {
                            orderDetails.clear();
                        }

                        // The adapter receives the mode after the businessType override, together
                        // with the main order's status, before it redraws.
                        adapter.setDisplayType(orderMode);
                        adapter.setOrderStatus(mainOrderInfo.status);
                        adapter.notifyDataSetChanged();
                    }

                    // The content becomes visible on any reply with code 0, even one whose obj is
                    // null.
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil2.showToast(res2.msg);
                }
            }

            @Override
            public void onError(String error) {
                // On failure the previous content stays on screen and only the error text is
                // shown.
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                refreshLayout.setRefreshing(false);
            }
        });
        // The request is started before the loading dialog is shown; each callback dismisses that
        // dialog.
        loader.doRequest();
        showLoading();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        loadOrderDetails();
    }

    /**
     * Looks up every view once, wires the click handlers and refresh, and creates the adapter over
     * the shared orderDetails list. It must run after setContentView and before the first load,
     * because the load callback writes to these fields.
     */
    private void initViews() {
        integrationLayout = findViewById(R.id.rl_integration);
        couponLayout = findViewById(R.id.rl_coupon);
        integrationFeeText = (TextView) findViewById(R.id.tv_integration_fee);
        couponFeeText = (TextView) findViewById(R.id.tv_coupon_fee);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        // The swipe gesture is routed through the base activity's RefreshListener and
        // setupRefresh, which lead back to onRefresh above.
        refreshLayout.setOnRefreshListener(new UserBaseActivity.RefreshListener());
        setupRefresh(refreshLayout);
        // This activity is the click listener for the back arrow and the refund, pay and delete
        // buttons, all handled in onClick.
        findViewById(R.id.iv_left).setOnClickListener(this);
        contentView = findViewById(R.id.ns_content);
        tipsLayout = findViewById(R.id.ll_tips);

        stationLayout = findViewById(R.id.rl_station);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        payText = (TextView) findViewById(R.id.tv_pay);
        rewardText = (TextView) findViewById(R.id.tv_reward);
        rewardText.setOnClickListener(this);
        payText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.tv_status);
        typeIcon = (ImageView) findViewById(R.id.iv_type);
        stationNameText = (TextView) findViewById(R.id.tv_sta_name);
        doorDateText = (TextView) findViewById(R.id.tv_time);
        addressText = (TextView) findViewById(R.id.tv_address);
        serviceCountText = (TextView) findViewById(R.id.tv_service_count);
        personCountText = (TextView) findViewById(R.id.tv_person_count);

        serviceFeeText = (TextView) findViewById(R.id.tv_service_fee);
        toolsFeeText = (TextView) findViewById(R.id.tv_tools_fee);
        transportFeeText = (TextView) findViewById(R.id.tv_transport_fee);
        urgentFeeText = (TextView) findViewById(R.id.tv_urgent_fee);
        addressFeeText = (TextView) findViewById(R.id.tv_address_fee);

        totalFeeText = (TextView) findViewById(R.id.tv_total_fee);
        reduceFeeText = (TextView) findViewById(R.id.tv_reduce_fee);
        actualFeeText = (TextView) findViewById(R.id.tv_actual_fee);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);

        addressFeeLayout = findViewById(R.id.rl_address_fee);
        urgentFeeLayout = findViewById(R.id.rl_urgent_fee);
        transportFeeLayout = findViewById(R.id.rl_transport_fee);
        toolsFeeLayout = findViewById(R.id.rl_tools_fee);

        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrganizationAdapter(orderDetails, getResources(), this);
        // At this point the mode comes only from the intent; the load callback sets it again once
        // businessType is known.
        adapter.setDisplayType(orderMode);
        adapter.setListener(new OrganizationAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(int position, GetNurseOrderListRes.OrganizationServiceObj o) {
                // Opens a sub-order's details, passing its main order id, its own business type,
                // its order id and the main order's current status, in that order.
                ActivityNavigator.startActivity(NurseOrderDetailsActivity2_2.class,
                        o.mainOrderId + "",
                        o.businessType, //机构：ORGANIZATION  个人：PERSON
                        o.orderId,
                        mainOrderInfo.status);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Refund, delete and pay read mainOrderInfo, so they depend on a
        // successful load having happened first.
        int id = v.getId();
        if (id == R.id.tv_reward) { //退款
            // The refund screen is opened with "1" and the main order id as its two arguments.
            ActivityNavigator.startActivity(RefundActivity2.class, "1", mainOrderInfo.orderId + "");

        } else if (id == R.id.tv_delete) { //删除

            // Delete does nothing until a load has filled mainOrderInfo.
            if (mainOrderInfo == null) {
                return;
            }

            // Passes orderType, not businessType or orderMode, to decide which delete service is
            // used.
            showDeleteConfirm(mainOrderInfo.orderId, mainOrderInfo.orderType);
        } else if (id == R.id.tv_pay) { //付款/续购
            //如果该订单为"未支付"，那么支付该主订单
            //如果不是"未支付"，那么"继续购买"
            if (organizationObj == null) {
                return;
            }

            // The pay button's action depends on the status captured by the last load, not on the
            // button's label.
            String status = mainOrderInfo.status;
            String orderType = mainOrderInfo.orderType;
            LogUtil.log("orderType " + orderType);
            // Status "0" goes to payment. actuallyAmount is passed undivided as text, so 5000
            // becomes "5000.0", together with the order id and invalidSeconds; organization mode
            // passes one extra fixed fourth argument.
            if (TextUtils.equals(status, "0")) {
                //机构订单
                if (orderMode == 1) {
                    //将支付总价，订单id传过去
                    double price = mainOrderInfo.summaryEntity.actuallyAmount;
                    String orderId = mainOrderInfo.orderId;
                    int invalidSeconds = mainOrderInfo.invalidSeconds;
                    ActivityNavigator.startActivity(NursePayActivity22.class, price + "", orderId, invalidSeconds + "", "6666");
                } else {
                    //将支付总价，订单id传过去
                    double price = mainOrderInfo.summaryEntity.actuallyAmount;
                    String orderId = mainOrderInfo.orderId;
                    int invalidSeconds = mainOrderInfo.invalidSeconds;
                    ActivityNavigator.startActivity(NursePayActivity22.class, price + "", orderId, invalidSeconds + "");
                }
            } else {
                // Repurchase chooses its screen from orderType: "ORGANIZATION" opens the team
                // screen, and any other value, including null, opens the personal service chooser.
                if (TextUtils.equals("ORGANIZATION", orderType)) {
                    ActivityNavigator.startActivity(TeamMainActivity2.class);
                } else {
                    //个人订单
                    ActivityNavigator.startActivity(ChooseNurseServiceActivity2.class);
                }
            }

        } else if (id == R.id.iv_left) {
            finish();
        } else {
            // Ids not handled here go to the base class handler.
            super.onClick(v);
        }
    }

    //删除询问对话框
    public void showDeleteConfirm(final String orderId, String orderType) {
        // Only the "是" button sends the delete request; "否" closes the dialog with no action.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除此订单？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The delete loader is created on the first confirmation and reused afterwards,
                // with a new listener attached each time.
                if(deleteOrder == null){
                    deleteOrder = new DeleteOrder(NurseOrderDetailsActivity2.this);
                }
                DeleteOrderReq req =  deleteOrder.getRequest();
                req.setLoginUserId(app.getUserPat().id);
                req.setOrderId(orderId);
                // The same id goes into both the order id and the main order id fields of the
                // request.
                req.mainOrderId = orderId;
                // Only the exact value "PERSON" uses useDeleteService; every other orderType, null
                // included, uses useNextDeleteService.
                if(TextUtils.equals("PERSON", orderType)){
                    deleteOrder.useDeleteService();
                }else{
                    deleteOrder.useNextDeleteService();
                }
                deleteOrder.setListener(new DeleteOrder.ResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissLoadingDialog();
                        // The cast assumes the delete loader's success object is a
                        // GetOrderDetailsRes.
                        GetOrderDetailsRes res = (GetOrderDetailsRes) object;
                        if(res.getCode()==0){
                            ToastUtil2.showToast("订单删除成功");
                            // This activity stops listening before the post, so a successful
                            // delete closes this screen instead of reloading it.
                            EventBus.getDefault().unregister(NurseOrderDetailsActivity2.this);
                            EventBus.getDefault().post(new OrderChangedEvent());
                            finish();
                        }else{
                            // A nonzero code keeps this screen open and only shows the server
                            // message.
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(error);
                    }
                });
                // As in loadOrderDetails, the loading dialog is shown right after the request
                // starts and dismissed by either callback.
                deleteOrder.doRequest();
                showLoading();
            }
        });
        builder.setNegativeButton("否",null);
        builder.show();
    }

    /**
     * 设置状态栏透明
     */
    @Override
    public void setStatusBarTransparent(Activity activity) {
        // On API 21 and above the window draws its own status bar background in transparent; on
        // API 19–20 the translucent status flag is used; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // Fullscreen and stable layout flags let the content extend under the status bar
                // while keeping its insets steady.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The flag is ORed into the existing window attributes so the other flags are
                // kept.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Posted after an order changes elsewhere; delivered on the main thread, so the reload can
     * touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent e) {
        loadOrderDetails();
    }

    /**
     * A plain refresh request from elsewhere, handled the same way as an order change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent e) {
        loadOrderDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onCreate, so no event reaches this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
