/*
 * Shows one food order passed in by the caller, fills the page from it, and offers review, refund
 * and cancel actions depending on the order's flags and status. Button clicks open the review
 * screen, a refund dialog or a confirm dialog. Dialog results come back through onResult, which
 * starts the cancel or refund request. Each successful request, and each review event received
 * through EventBus, changes the shared order object, calls bindOrderData again and posts the order
 * on EventBus so other subscribers can refresh.
 */
package com.lorleren.mfood.ui.activity;

import modulebase.net.manager.UserSession;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorleren.mfood.net.req.FoodOrderCancelReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import com.lorleren.mfood.net.res.FoodTypeRes;
import com.lorleren.mfood.ui.event.RefreshFoodListJudgeEvent;
import modulebase.ui.dialog.HintDialog;
import com.lorleren.mfood.ui.view.dialog.RefundDialog;

import food.module.app.R;
import food.module.app.net.manager.CancelOrderTask;
import food.module.app.net.manager.RefundRequestTask;
import module.food.app.ui.adapter.order.OrderDetailAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.UserPat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 外卖订单详情
 */
public class FoodOrderDetailsSendActivity extends TitleBarActivity {

    @BindView(2131428227)
    TextView tvJudge;
    @BindView(2131428195)
    TextView tvCancel;
    @BindView(2131428254)
    TextView tvRefund;
    @BindView(2131428150)
    TextView tv111;
    @BindView(2131428158)
    TextView tv112;
    @BindView(2131428278)
    TextView tvTotalMoney;
    @BindView(2131428245)
    TextView tvPackageMoney;
    @BindView(2131428270)
    TextView tvStatus;
    @BindView(2131427928)
    RecyclerView rcData;
    @BindView(2131428171)
    TextView tv7;
    @BindView(2131428280)
    TextView tvTransportMoney;
    @BindView(2131428217)
    TextView tvDiscountMoney;
    @BindView(2131428181)
    TextView tvActualMoney;
    @BindView(2131428281)
    TextView tvType;
    @BindView(2131428274)
    TextView tvTimeTransport;
    @BindView(2131428184)
    TextView tvAddress;
    @BindView(2131428255)
    TextView tvRemark;
    @BindView(2131428241)
    TextView tvNum;
    @BindView(2131428273)
    TextView tvTime;
    @BindView(2131427992)
    RelativeLayout rlRemark;
    @BindView(2131427986)
    RelativeLayout rlPackage;
    @BindView(2131428002)
    RelativeLayout rlTransport;
    @BindView(2131427962)
    RelativeLayout rlAddress;
    @BindView(2131427966)
    RelativeLayout rlBottom;
    /**
     * The one order model for this screen. bindOrderData reads it, and the network callbacks and
     * onBack change it in place. It is null when the "bean" extra is missing; then nothing is
     * bound, and cancelOrder and requestRefund return early.
     */
    private FoodCartCheckRes.OrderSubObj order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_order_details_send);
        initTitleBar();
        showBackIcon();
        initTitleBar();
        setBarTextOnly(1, "订单详情");
        app.setCurrentActivity(this);
        modulebase.ui.activity.StatusBarHelper.setLightStatusBar(this, true);
        ButterKnife.bind(this);
        // The order arrives as a Serializable extra under the key "bean".
        order = (FoodCartCheckRes.OrderSubObj) getIntent().getSerializableExtra("bean");
        // canScrollVertically returns false, so the item list never scrolls on its own and only
        // the surrounding page moves.
        rcData.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (order != null) {
            bindOrderData();
        }
        // Registered until onDestroy, so onBack receives RefreshFoodListJudgeEvent on the main
        // thread for the whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A single handler for the three action buttons, chosen by view id; the generated binding
     * forwards each debounced click here.
     */
    @OnClick({R.id.tv_judge, R.id.tv_refund, R.id.tv_cancel})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_judge) {
            ActivityNavigator.startActivity(FoodJudgeActivity.class, order);
        } else if (i == R.id.tv_refund) {
            RefundDialog refundDialog = new RefundDialog(this);
            // The activity is the listener: the chosen reason comes back through onResult with
            // RefundDialog.ACTION_REFUND and the reason as data.
            refundDialog.setListener(this);
            refundDialog.show(Gravity.BOTTOM);
        } else if (i == R.id.tv_cancel) {
            HintDialog dialog = new HintDialog(this);
            // Confirming comes back through onResult with HintDialog.CONFIRM_REQUEST_CODE, which
            // runs cancelOrder.
            dialog.setOnPopupBackListener(this);
            dialog.setMessage("确定要取消此订单吗？");
            dialog.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onResult(int actionId, int resultCode, Object data) {
        if (actionId == HintDialog.CONFIRM_REQUEST_CODE) {
            cancelOrder();
        } else if (actionId == RefundDialog.ACTION_REFUND) {
            requestRefund((String) data);
        }
        super.onResult(actionId, resultCode, data);
    }

    /**
     * Redraws every view from order and needs order to be non-null. It runs at creation and again
     * after each local status change, so each visibility is set both ways and a cleared flag hides
     * its button on the next call.
     */
    private void bindOrderData() {
        ArrayList<FoodTypeRes.FoodTypeDe> orderDetailList = order.orderDetailList;
        // The adapter is set only for a non-empty item list; a null or empty list leaves the
        // RecyclerView without a new adapter.
        if (orderDetailList != null && orderDetailList.size() > 0) {
            OrderDetailAdapter adapter = new OrderDetailAdapter(orderDetailList, getResources(), this);
            rcData.setAdapter(adapter);
        }
        // Amounts are treated as cents and divided by 100.0; for example, a totalMoney of 1250
        // shows as "应付：￥12.5".
        tvActualMoney.setText("应付：￥" + order.totalMoney / 100.0);
        tvTotalMoney.setText("￥" + order.orderSumMoney / 100.0);
        tvDiscountMoney.setText("-￥" + order.orderDiscountMoney / 100.0);
        // The package-fee and delivery-fee rows appear only for amounts above zero; zero hides the
        // row.
        if (order.realPackMoney > 0) {
            rlPackage.setVisibility(View.VISIBLE);
            tvPackageMoney.setText("￥" + order.realPackMoney / 100.0);
        } else {
            rlPackage.setVisibility(View.GONE);
        }
        if (order.realDeliveryMoney > 0) {
            rlTransport.setVisibility(View.VISIBLE);
            tvTransportMoney.setText("￥" + order.realDeliveryMoney / 100.0);
        } else {
            rlTransport.setVisibility(View.GONE);
        }
        // A takeWay of "1" shows canteen delivery. Any other value, null included, shows self
        // pickup, because TextUtils.equals accepts null.
        if (TextUtils.equals("1", order.takeWay)) {
            tvType.setText("食堂配送");
        } else {
            tvType.setText("自取");
        }

        // A null or empty departName hides the address row. Otherwise the department, customer
        // name and mobile are joined with two spaces.
        if (TextUtils.isEmpty(order.departName)) {
            rlAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setText(order.departName + "  " + order.customerName + "  " + order.customerMobile);
        }

        // A null or empty remark shows "无" (none).
        if (TextUtils.isEmpty(order.remark)) {
            tvRemark.setText("无");
        } else {
            tvRemark.setText("" + order.remark);
        }

        tvNum.setText(order.orderNo);
        tvTime.setText("" + order.showWeekStr);
        tvStatus.setText("" + order.statusStr);

        // The refund and cancel buttons follow the order's boolean flags. The request callbacks
        // clear these flags after success, so the matching button disappears when the page is
        // redrawn.
        boolean refund = order.refund;
        if (refund) {
            tvRefund.setVisibility(View.VISIBLE);
        } else {
            tvRefund.setVisibility(View.GONE);
        }
        boolean cancel = order.cancel;
        if (cancel) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        // Only status "1" shows the review button, and it also forces the bottom bar visible. For
        // any other status, the bar shows only when cancel or refund is visible. For example,
        // status "5" with refund false hides the whole bar.
        if (TextUtils.equals("1", order.status)) {
            tvJudge.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
        } else {
            tvJudge.setVisibility(View.GONE);
            if (cancel || refund) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Both guards return without a request or a loading dialog when there is no order or no
        // logged-in user.
        if (order == null) return;
        UserPat patInfo = UserSession.getUser();
        if (patInfo == null) return;
        CancelOrderTask task = new CancelOrderTask(this);
        FoodOrderCancelReq request = task.getRequest();
        request.loginUserId = patInfo.id;
        request.orderId = order.id;
        task.setCallback(new CancelOrderTask.CancelOrderCallback() {
            @Override
            public void onSuccess(Object data) {
                // The loading dialog opens right after doRequest, and both callbacks dismiss it.
                dismissLoadingDialog();
                FoodCartCountRes response = (FoodCartCountRes) data;
                // When succ is false, the server's msg is shown as a toast and the order stays
                // unchanged.
                if (response.succ) {
                    ToastUtil2.showToast("订单取消成功");
                    // Updates the order locally instead of reloading it: status "5", label 已取消
                    // (cancelled), cancel flag cleared. It then redraws the page and posts the
                    // same order object on EventBus.
                    order.status = "5";
                    order.statusStr = "已取消";
                    order.cancel = false;
                    bindOrderData();
                    EventBus.getDefault().post(order);
                } else {
                    ToastUtil2.showToast("" + response.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    /**
     * 请求退款
     *
     * @param reason 退款原因
     */
    private void requestRefund(String reason) {
        if (order == null) return;
        UserPat patInfo = UserSession.getUser();
        if (patInfo == null) return;
        RefundRequestTask task = new RefundRequestTask(this);
        FoodOrderCancelReq request = task.getRequest();
        // Both orderId and subOrderId get this order's id; together with refundType "2" and
        // setSubOrderRefund, the request is sent in sub-order form.
        request.orderId = request.subOrderId = order.id;
        request.loginUserId = patInfo.id;
        request.content = reason;
        request.refundType = "2";
        task.setSubOrderRefund();
        task.setCallback(new RefundRequestTask.RefundRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                FoodCartCountRes response = (FoodCartCountRes) data;
                if (response.succ) {
                    ToastUtil2.showToast("订单申请退款成功");
                    // On success: status "3", label 退款申请 (refund requested), and refund cleared so
                    // the refund button hides on redraw.
                    order.status = "3";
                    order.statusStr = "退款申请";
                    order.refund = false;
                    bindOrderData();
                    EventBus.getDefault().post(order);
                } else {
                    ToastUtil2.showToast("" + response.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    /**
     * Marks the order with status "2" and label 已评论 (reviewed). Because the status is no longer
     * "1", the review button hides on redraw, and the updated order is posted again for other
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshFoodListJudgeEvent event) {
        order.status = "2";
        order.statusStr = "已评论";
        bindOrderData();
        EventBus.getDefault().post(order);
    }
}
