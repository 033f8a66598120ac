/*
 * Shows the details of one nursing order and the actions allowed on it. onCreate reads the order
 * id, order type, detail id and role from the intent extras, then builds the views, registers with
 * EventBus and calls loadOrderDetail. The loader's success callback stores the response in
 * detailObj and uses it to fill the status icon, tips, action buttons, station, address, fee rows,
 * payment method and the adapter's row list. onClick reads detailObj to build the arguments for
 * the next screen. A loading retry, an OrderChangedEvent or an OrderRefreshEvent runs the same
 * load again. The EventBus registration is undone in onDestroy.
 */
package dranodor.ui.activity.nurse2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.api.OrderDetailLoader;
import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.GetOrderDetailsRes2_2;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.adapter3.OrderDetailsAdapter;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class NurseOrderDetailsActivity2_2 extends TitleBarActivity {

    /**
     * This list is handed to the adapter's constructor. The success callback clears and refills
     * this same list rather than assigning a new one, then calls notifyDataSetChanged.
     */
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> items = new ArrayList<GetNurseOrderListRes.OrganizationServiceObj2>();

    private OrderDetailsAdapter adapter;
    private RecyclerView recyclerView;
    private String orderId;
    private View stationLayout;
    private String detailId;
    private View contentLayout;
    private String role;
    /**
     * Holds 1 for "ORGANIZATION" and 2 for anything else. It first comes from the intent type and
     * is then overwritten from each response's businessType. It selects the loader endpoint on the
     * next load, is passed to the adapter, and decides the extra arguments for the repay button.
     */
    private int orderMode;
    private TextView judgeButton;
    private SwipeRefreshLayout refreshLayout;
    private TextView repayButton;
    private TextView refundButton;
    private TextView payButton;
    private ImageView typeIcon;
    private TextView statusText;
    private TextView stationText;
    private TextView timeText;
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
    private TextView rewardMoneyButton;
    private TextView payStyleText;
    private View payStyleLayout;
    private TextView integrationFeeText;
    private TextView couponFeeText;
    private View couponLayout;
    private View integrationLayout;
    private View tipsLayout;
    /**
     * Stays null until a response with code 0 arrives. A later code-0 response with a null obj
     * resets it to null. Every click branch except back and the fallback returns early while it is
     * null.
     */
    private GetOrderDetailsRes2_2.GetOrderDetailsRes2_2Obj detailObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read by position: arg0 is the order id, arg1 the order type, arg2 the
        // detail id and arg3 the role. Only an exact "ORGANIZATION" type selects mode 1, so a
        // missing type (null) gives mode 2.
        orderId = readStringExtra("arg0");
        String type = readStringExtra("arg1");
        detailId = readStringExtra("arg2");
        role = readStringExtra("arg3");
        if (TextUtils.equals("ORGANIZATION", type)) {
            orderMode = 1;
        } else {
            orderMode = 2;
        }
        // orderMode is set before initViews so the adapter is created with the right type.
        // initViews must run before loadOrderDetail because the callback writes into the views it
        // looks up.
        setContentView(R.layout.activity_nurse_order_details2_2);
        initTitleBar();
        initViews();
        // Registered here and unregistered in onDestroy. While registered, both onBack subscribers
        // trigger a reload.
        EventBus.getDefault().register(NurseOrderDetailsActivity2_2.this);
        setStatusBarTransparent(NurseOrderDetailsActivity2_2.this);
        loadOrderDetail();
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        loadOrderDetail();
    }

    /**
     * Builds a new loader on every call and always fills the demand-order id, detail id and the
     * logged-in user's id. In organization mode it also switches the loader to the organization
     * endpoint and copies the same two ids into the organization fields.
     */
    private void loadOrderDetail() {
        OrderDetailLoader loader = new OrderDetailLoader(this);
        GetOrderDetailsReq request = loader.getRequest();
        request.demandOrderId = orderId;
        request.loginUserId = app.getUserPat().id;
        request.demandOrderDetailId = detailId;
        // This uses the current orderMode. After the first response, that value comes from the
        // response's businessType, not from the intent type.
        if (orderMode == 1) {
            loader.switchToOrganizationOrderDetail();
            request.organizationOrderId = orderId;
            request.organizationOrderDetailId = detailId;
        }
        loader.setCallback(new OrderDetailLoader.OrderDetailCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                GetOrderDetailsRes2_2 res = (GetOrderDetailsRes2_2) result;
                // Only code 0 is treated as success. Any other code shows res.msg in a toast and
                // leaves every view as it was.
                if (res.code == 0) {
                    detailObj = res.obj;
                    if (detailObj != null) {
                        GetNurseOrderListRes.OrganizationServiceObj obj = detailObj.orderDetail;
                        GetNurseOrderListRes.MainOrderInfo mainOrderInfo = detailObj.mainOrderInfo;
                        // The refund button follows the server's canRefundFlag alone, whatever the
                        // order status is.
                        if (mainOrderInfo.canRefundFlag) {
                            refundButton.setVisibility(View.VISIBLE);
                        } else {
                            refundButton.setVisibility(View.GONE);
                        }
                        if (obj != null) {
                            String status = obj.status;
                            statusText.setText(obj.statusDesc);

                            // The tips row is hidden for statuses 3, 4, 5, 6, 9 and 15 and shown
                            // for every other value, including ones not handled anywhere else.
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

                            // Maps the status to its header icon. A status with no case here, such
                            // as 7, 9 or 15, keeps whatever icon the view already shows.
                            switch (status) {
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

                            // Shows the reward button for statuses 3, 4 and 9. The nurseInfo check
                            // further down runs later in the same pass and sets the button's final
                            // visibility.
                            if (TextUtils.equals("3", status) || TextUtils.equals("9", status)) {
                                rewardMoneyButton.setVisibility(View.VISIBLE);
                            } else {
                                judgeButton.setVisibility(View.GONE);
                                if (TextUtils.equals("4", status)) {
                                    rewardMoneyButton.setVisibility(View.VISIBLE);
                                } else {
                                    rewardMoneyButton.setVisibility(View.GONE);
                                }
                            }

                            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = obj.detailList;
                            boolean containEvaluation = false;
                            // Stops at the first detail row whose evaluatonFlag is "1". A null
                            // detailList leaves containEvaluation false.
                            for (int i = 0; detailList != null && i < detailList.size(); i++) {
                                if (TextUtils.equals("1", detailList.get(i).evaluatonFlag)) {
                                    containEvaluation = true;
                                    break;
                                }
                            }

                            // The judge button stays hidden for status 4. Otherwise it is shown
                            // only when some row can be evaluated. For example, status 3 with row
                            // flags "0" and "1" shows it, and status 3 with flags "0" and "0"
                            // hides it.
                            if (TextUtils.equals("4", status)) {
                                judgeButton.setVisibility(View.GONE);
                            } else {
                                if (containEvaluation) {
                                    judgeButton.setVisibility(View.VISIBLE);
                                } else {
                                    judgeButton.setVisibility(View.GONE);
                                }
                            }

                            // The repay button is hidden for statuses 0, 5 and 6 and visible for
                            // every other status.
                            if (TextUtils.equals("0", status) || TextUtils.equals("5", status) || TextUtils.equals("6", status)) {
                                repayButton.setVisibility(View.GONE);
                            } else {
                                repayButton.setVisibility(View.VISIBLE);
                            }

                            // The response's businessType overrides the mode taken from the
                            // intent. This new value is used by the adapter below and by the next
                            // loadOrderDetail call.
                            if (TextUtils.equals("ORGANIZATION", obj.businessType)) {
                                stationLayout.setVisibility(View.VISIBLE);
                                orderMode = 1;
                                stationText.setText("" + mainOrderInfo.postStationVo.stationName);
                            } else {
                                stationLayout.setVisibility(View.GONE);
                                orderMode = 2;
                            }

                            timeText.setText(mainOrderInfo.doorDateDesc);
                            AddressListRes.AddressDetails address = mainOrderInfo.addressInfo;
                            // The five address parts are joined with no separators, in order from
                            // province down to the detailed address.
                            addressText.setText(address.getProvinceName() + address.getCityName() + address.getCountryName() + address.getStreet() + address.getDetailAddress());

                            GetNurseOrderListRes.MainOrderSummary summaryEntity = obj.summaryEntity;
                            if (summaryEntity != null) {
                                serviceCountText.setText("" + summaryEntity.totalService);
                                personCountText.setText("" + summaryEntity.totalUser);
                                // Amounts arrive as integers and are divided by 100d before being
                                // appended as text. For example, 12345 shows as ￥123.45 and 1000
                                // shows as ￥10.0, because the double is printed without fixed
                                // decimals.
                                serviceFeeText.setText("￥" + summaryEntity.totalServiceFee / 100d);

                                double totalConsumeFee = summaryEntity.totalConsumeFee;
                                toolsFeeText.setText("￥" + totalConsumeFee / 100d);
                                // A fee row is hidden when its fee is zero and shown again when a
                                // later load brings a non-zero fee.
                                if (totalConsumeFee == 0) {
                                    toolsFeeLayout.setVisibility(View.GONE);
                                } else {
                                    toolsFeeLayout.setVisibility(View.VISIBLE);
                                }

                                // Each optional fee (sample delivery, urgent, distance) hides its
                                // row when the entry is null or its fee is 0. The fee text is
                                // written only when the entry is non-null.
                                GetRequirementListRes.FeeEntity sampleDeliveryFeeInfo = summaryEntity.sampleDeliveryFeeInfo;
                                if (sampleDeliveryFeeInfo != null) {
                                    transportFeeText.setText("￥" + sampleDeliveryFeeInfo.fee / 100d);
                                    if (sampleDeliveryFeeInfo.fee == 0) {
                                        transportFeeLayout.setVisibility(View.GONE);
                                    } else {
                                        transportFeeLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    transportFeeLayout.setVisibility(View.GONE);
                                }

                                GetRequirementListRes.FeeEntity urgentFeeInfo = summaryEntity.urgentFeeInfo;
                                if (urgentFeeInfo != null) {
                                    urgentFeeText.setText("￥" + urgentFeeInfo.fee / 100d);
                                    if (urgentFeeInfo.fee == 0) {
                                        urgentFeeLayout.setVisibility(View.GONE);
                                    } else {
                                        urgentFeeLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    urgentFeeLayout.setVisibility(View.GONE);
                                }

                                GetRequirementListRes.FeeEntity distanceFeeInfo = summaryEntity.distanceFeeInfo;
                                if (distanceFeeInfo != null) {
                                    addressFeeText.setText("￥" + distanceFeeInfo.fee / 100d);
                                    if (distanceFeeInfo.fee == 0) {
                                        addressFeeLayout.setVisibility(View.GONE);
                                    } else {
                                        addressFeeLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    addressFeeLayout.setVisibility(View.GONE);
                                }

                                // Payable, deduction and actual amounts are shown as sent. They
                                // are not recomputed from the individual fee rows above.
                                totalFeeText.setText("￥" + summaryEntity.payableAmount / 100d);
                                reduceFeeText.setText("￥" + summaryEntity.deductionAmount / 100d);
                                actualFeeText.setText("￥" + summaryEntity.actuallyAmount / 100d);

                                orderNumberText.setText(obj.orderNumber);
                                createTimeText.setText(DateUtil.formatDate(mainOrderInfo.createTime));

                                // When a summary is present, the integration and coupon rows are
                                // always hidden here, and their fee texts are not filled.
                                integrationLayout.setVisibility(View.GONE);
                                couponLayout.setVisibility(View.GONE);
                            }
                        GetNurseOrderListRes.OrganizationServiceObj orderInfo = detailObj.orderDetail;
                        ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> list = orderInfo.detailList;
                        // An empty or null row list leaves the adapter with no rows. Otherwise the
                        // rows are replaced wholesale, so stale rows from an earlier load never
                        // remain.
                        if (list != null && list.size() > 0) {
                            items.clear();
                            items.addAll(list);
                        } else {
                            items.clear();
                        }
                        // The adapter receives the ids, mode, order number, role and status before
                        // notifyDataSetChanged, so the rebinding rows see values from this
                        // response.
                        adapter.setPersonInfo(obj.mainOrderId, obj.orderId);
                        adapter.setOrderType(orderMode);
                        adapter.setOrderNumber(detailObj.orderDetail.orderNumber);
                        adapter.setState(role, orderInfo.status);
                        adapter.notifyDataSetChanged();

                        // Sets the reward button's final state: it is visible exactly when the
                        // order carries nurse information. The reward click handler reads
                        // nurseInfo.id, so it relies on this check.
                        if (orderInfo.nurseInfo == null) {
                            rewardMoneyButton.setVisibility(View.GONE);
                        } else {
                            rewardMoneyButton.setVisibility(View.VISIBLE);
                        }

                        // Maps the pay channel to a label. An empty channel or any value other
                        // than ONACCOUNT, ALIPAY or WECHATPAY hides the payment-method row.
                        String payChannel = orderInfo.payChannel;
                        if (TextUtils.isEmpty(payChannel)) {
                            payStyleLayout.setVisibility(View.GONE);
                        } else {
                            payStyleLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.equals("ONACCOUNT", payChannel)) {
                                payStyleText.setText("挂账");
                            } else if (TextUtils.equals("ALIPAY", payChannel)) {
                                payStyleText.setText("支付宝支付");
                            } else if (TextUtils.equals("WECHATPAY", payChannel)) {
                                payStyleText.setText("微信支付");
                            } else {
                                payStyleLayout.setVisibility(View.GONE);
                            }
                        }
                        }
                    }
                    // Content becomes visible on any code-0 response, even when obj is null and no
                    // field was filled.
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
                refreshLayout.setRefreshing(false);
            }
        });
        // The request is started and then the loading dialog is shown. Both callbacks dismiss that
        // dialog.
        loader.doRequest();
        showLoadingDialog();
    }

    private void initViews() {
        payStyleLayout = findViewById(R.id.rl_pay_style);
        payStyleText = findViewById(R.id.tv_pay_style);
        integrationLayout = findViewById(R.id.rl_integration);
        couponLayout = findViewById(R.id.rl_coupon);
        integrationFeeText = findViewById(R.id.tv_integration_fee);
        couponFeeText = findViewById(R.id.tv_coupon_fee);

        refreshLayout = findViewById(R.id.sr);
        // The refresh listener comes from the base class. This class does not call loadOrderDetail
        // for swipes itself.
        refreshLayout.setOnRefreshListener(new UserBaseActivity.RefreshListener());
        setupRefresh(refreshLayout);

        contentLayout = findViewById(R.id.ns_content);

        judgeButton = findViewById(R.id.tv_judge);
        rewardMoneyButton = findViewById(R.id.tv_reward_money);

        rewardMoneyButton.setOnClickListener(this);
        judgeButton.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);

        tipsLayout = findViewById(R.id.ll_tips);
        stationLayout = findViewById(R.id.rl_station);
        repayButton = findViewById(R.id.tv_repay);
        repayButton.setOnClickListener(this);
        refundButton = findViewById(R.id.tv_reward);
        payButton = findViewById(R.id.tv_pay);
        payButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        statusText = findViewById(R.id.tv_status);
        typeIcon = findViewById(R.id.iv_type);
        stationText = findViewById(R.id.tv_sta_name);
        timeText = findViewById(R.id.tv_time);
        addressText = findViewById(R.id.tv_address);
        serviceCountText = findViewById(R.id.tv_service_count);
        personCountText = findViewById(R.id.tv_person_count);
        serviceFeeText = findViewById(R.id.tv_service_fee);
        toolsFeeText = findViewById(R.id.tv_tools_fee);
        transportFeeText = findViewById(R.id.tv_transport_fee);
        urgentFeeText = findViewById(R.id.tv_urgent_fee);
        addressFeeText = findViewById(R.id.tv_address_fee);
        totalFeeText = findViewById(R.id.tv_total_fee);
        reduceFeeText = findViewById(R.id.tv_reduce_fee);
        actualFeeText = findViewById(R.id.tv_actual_fee);
        orderNumberText = findViewById(R.id.tv_order_number);
        createTimeText = findViewById(R.id.tv_create_time);

        addressFeeLayout = findViewById(R.id.rl_address_fee);
        urgentFeeLayout = findViewById(R.id.rl_urgent_fee);
        transportFeeLayout = findViewById(R.id.rl_transport_fee);
        toolsFeeLayout = findViewById(R.id.rl_tools_fee);

        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created with the shared items list and the mode read from the intent.
        // initViews runs from onCreate before any load, and the callback later updates the
        // adapter's settings.
        adapter = new OrderDetailsAdapter(items, getResources(), this);
        adapter.setOrderType(orderMode);
        if (detailObj != null) {
            adapter.setOrderNumber(detailObj.orderDetail.orderNumber);
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * Dispatches on the clicked view's id. Ids not handled here go to the base class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay) {//支付
            if (detailObj == null) {
                return;
            }
            // Pay opens the team screen when the main order's orderType is ORGANIZATION and the
            // service chooser otherwise. Neither screen receives extras.
            if (TextUtils.equals("ORGANIZATION", detailObj.mainOrderInfo.orderType)) {
                ActivityNavigator.startActivity(TeamMainActivity2.class);
            } else {
                ActivityNavigator.startActivity(ChooseNurseServiceActivity2.class);
            }
        } else if (id == R.id.tv_repay) {//重新下单
            if (detailObj == null) {
                return;
            }
            GetNurseOrderListRes.OrganizationServiceObj orderInfo = detailObj.orderDetail;
            // Repay always passes the order id and "666". Organization orders paid on account pass
            // two more values, "" and "6666", in that position order.
            if (orderMode == 1 && TextUtils.equals("ONACCOUNT", orderInfo.payChannel)) {
                ActivityNavigator.startActivity(RewardListActivity2.class, new String[]{orderInfo.orderId, "666", "", "6666"});
            } else {
                ActivityNavigator.startActivity(RewardListActivity2.class, new String[]{orderInfo.orderId, "666"});
            }
        } else if (id == R.id.tv_reward_money) {//打赏
            if (detailObj == null) {
                return;
            }
            GetNurseOrderListRes.OrganizationServiceObj orderInfo = detailObj.orderDetail;
            // Passes the order id, "1" and the nurse id. The button is visible only when nurseInfo
            // is non-null.
            ActivityNavigator.startActivity(RewardListActivity2.class, new String[]{orderInfo.orderId, "1", orderInfo.nurseInfo.id});
        } else if (id == R.id.tv_reward) {//退款\退单
            if (detailObj == null) {
                return;
            }
            GetNurseOrderListRes.OrganizationServiceObj orderInfo = detailObj.orderDetail;
            // The refund screen receives, in this order, "2", the main order id as text, the order
            // id, the business type and the order number.
            ActivityNavigator.startActivity(RefundActivity2.class, new String[]{
                    "2",
                    orderInfo.mainOrderId + "",
                    orderInfo.orderId,
                    orderInfo.businessType,
                    orderInfo.orderNumber
            });
        } else if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_judge) {//去评价
            if (detailObj == null) {
                return;
            }
            GetNurseOrderListRes.OrganizationServiceObj orderInfo = detailObj.orderDetail;

            // Collects exactly the rows whose evaluatonFlag is "1". This is the same test that
            // decides whether the judge button is visible.
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> list = orderInfo.detailList;
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> judgeList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GetNurseOrderListRes.OrganizationServiceObj2 obj = list.get(i);
                if (TextUtils.equals("1", obj.evaluatonFlag)) {
                    judgeList.add(obj);
                }
            }
            // The filtered rows and the order id as text are passed to the evaluation screen.
            ActivityNavigator.startActivity(JudgeActivity2.class, judgeList, orderInfo.orderId + "");
        } else {
            super.onClick(v);
        }
    }

    /**
     * 设置透明
     */
    @Override
    public void setStatusBarTransparent(Activity activity) {
        // On API 21 and above, the layout extends under a transparent status bar. On API 19 and
        // 20, the translucent-status flag is set instead. Below API 19 the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 刷新订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        // Runs on the main thread and repeats the full detail load, so views and buttons are
        // recomputed from the fresh response.
        loadOrderDetail();
    }

    /**
     * 刷新订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        // Same handling as the OrderChangedEvent subscriber: a full reload on the main thread.
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events no longer reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(NurseOrderDetailsActivity2_2.this);
    }
}
