/*
 * Shows one food order passed in through the intent extra "bean" and lets the user pay for it,
 * cancel it or ask for a refund. onCreate binds the views, reads the order and paints it through
 * refreshOrderDetails, which turns the order's money fields, take-away mode, flags and status code
 * into text and visibility. Button taps open either the pay screen or a dialog. Dialog answers
 * come back through onResult, which starts the cancel or refund request. A successful request, or
 * a RefreshFoodListPayEvent, edits the shared order in place and repaints; successful requests
 * also post the order on EventBus.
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

import com.google.gson.Gson;
import com.lorleren.mfood.net.req.FoodOrderCancelReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import com.lorleren.mfood.ui.event.RefreshFoodListPayEvent;
import modulebase.ui.dialog.HintDialog;
import com.lorleren.mfood.ui.view.dialog.RefundDialog;

import food.module.app.R;
import food.module.app.net.manager.CancelOrderTask;
import food.module.app.net.manager.RefundRequestTask;
import module.food.app.ui.adapter.order.OrderSubAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.date.DateUtil;

public class FoodOrderDeAllActivity extends TitleBarActivity {

    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv111)
    TextView tv111;
    @BindView(R.id.tv_package_money)
    TextView tvPackageMoney;
    @BindView(R.id.rl_package)
    RelativeLayout rlPackage;
    @BindView(R.id.tv112)
    TextView tv112;
    @BindView(R.id.tv_transport_money)
    TextView tvTransportMoney;
    @BindView(R.id.rl_transport)
    RelativeLayout rlTransport;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_actual_money)
    TextView tvActualMoney;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_time_transport)
    TextView tvTimeTransport;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.rl_remark)
    RelativeLayout rlRemark;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_judge)
    TextView tvJudge;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The order being shown. It is null when the intent carried no "bean" extra; in that case
     * every handler below returns early and the screen stays unfilled. Status changes mutate this
     * object in place.
     */
    private FoodCartCheckRes.FoodCartCheckObj order;

    /**
     * setContentView must run before ButterKnife.bind, since binding looks the ids up in the
     * inflated layout, and bind must run before rcData or any other view is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_order_de_all);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "订单详情");
        app.setCurrentActivity(this);
        StatusBarHelper.setLightStatusBar(this, true);
        ButterKnife.bind(this);
        order = (FoodCartCheckRes.FoodCartCheckObj) getIntent().getSerializableExtra("bean");
        // Vertical scrolling is turned off for the item list, so its rows move only with whatever
        // contains the list.
        rcData.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (order != null) {
            LogUtil.log("mbean " + new Gson().toJson(order));
            refreshOrderDetails();
        }
        // Registered after the first paint. onBack only receives events while registered, and
        // onDestroy removes the registration so the bus no longer holds the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can repaint views directly. The event sets status "1"
     * with the label 已支付 (paid); refreshOrderDetails then hides pay and shows the bottom bar only
     * if cancel or refund is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshFoodListPayEvent event) {
        if (order == null) return;
        order.status = "1";
        order.statusStr = "已支付";
        refreshOrderDetails();
    }

    @OnClick({R.id.tv_pay, R.id.tv_judge, R.id.tv_refund, R.id.tv_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The id is read first, but with no order a tap does nothing.
        if (order == null) return;
        if (id == R.id.tv_pay) {//支付
            // The amount is passed as the raw stored value turned into a string, e.g. 1250 becomes
            // "1250", not the 12.5 shown on screen. The order id follows it.
            ActivityNavigator.startActivity(FoodPayActivity.class, order.totalMoney + "", order.id, "0", "");
        } else if (id == R.id.tv_judge) {//评价
        } else if (id == R.id.tv_refund) {//退款
            // This activity is the dialog's listener, so the entered reason returns through
            // onResult with RefundDialog.DIALOG_CODE.
            RefundDialog dialog = new RefundDialog(this);
            dialog.setListener(this);
            dialog.show(Gravity.BOTTOM);
        } else if (id == R.id.tv_cancel) {//取消
            // A confirmation from this dialog arrives in onResult as
            // HintDialog.CONFIRM_REQUEST_CODE, which leads to cancelOrder.
            HintDialog confirmDialog = new HintDialog(this);
            confirmDialog.setOnPopupBackListener(this);
            confirmDialog.setMessage("确定要取消此订单吗？");
            confirmDialog.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Routes dialog answers by request code. For a refund, data must be the reason String or the
     * cast throws. The base class still receives every result afterwards.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        if (requestCode == HintDialog.CONFIRM_REQUEST_CODE) {
            cancelOrder();
        } else if (requestCode == RefundDialog.DIALOG_CODE) {
            requestRefund((String) data);
        }
        super.onResult(requestCode, resultCode, data);
    }

    /**
     * Like requestRefund, this needs both the order and a logged-in user; without either it
     * returns before any request or loading dialog.
     */
    private void cancelOrder() {
        if (order == null) return;
        UserPat bean = UserSession.getUser();
        if (bean == null) return;
        CancelOrderTask task = new CancelOrderTask(this);
        FoodOrderCancelReq req = task.getRequest();
        req.loginUserId = bean.id;
        req.orderId = order.id;
        // Success and failure both close the loading dialog. A reply with succ false leaves the
        // order unchanged and only shows res.msg.
        task.setCallback(new CancelOrderTask.CancelOrderCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) result;
                if (res.succ) {
                    ToastUtil2.showToast("订单取消成功");
                    // Status "2" makes refreshOrderDetails hide the whole bottom bar.
                    order.status = "2";
                    order.statusStr = "已取消";
                    refreshOrderDetails();
                    // Posts the changed order object itself, so subscribers for this type see the
                    // new status.
                    EventBus.getDefault().post(order);
                } else {
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    private void requestRefund(String msg) {
        if (order == null) return;
        UserPat bean = UserSession.getUser();
        if (bean == null) return;
        RefundRequestTask task = new RefundRequestTask(this);
        FoodOrderCancelReq req = task.getRequest();
        req.orderId = order.id;
        req.loginUserId = bean.id;
        // The reason from the refund dialog becomes the request content; cancelOrder sends no
        // content.
        req.content = msg;
        task.setCallback(new RefundRequestTask.RefundRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) result;
                if (res.succ) {
                    ToastUtil2.showToast("订单申请退款成功");
                    // Status "3" falls into the last branch of refreshOrderDetails, which hides
                    // the bottom bar and both action buttons. refund is cleared as well, so the
                    // refund button itself is hidden too.
                    order.status = "3";
                    order.statusStr = "退款申请";
                    order.refund = false;
                    refreshOrderDetails();
                    EventBus.getDefault().post(order);
                } else {
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    /**
     * Needs a non-null order, and every caller checks that first. It repaints the whole screen
     * from the order each time, so it can be called again after any field changes.
     */
    private void refreshOrderDetails() {
        ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList = order.orderSubList;
        // A missing or empty item list leaves any earlier adapter in place.
        if (orderSubList != null && orderSubList.size() > 0) {
            OrderSubAdapter adapter = new OrderSubAdapter(orderSubList, getResources(), FoodOrderDeAllActivity.this);
            rcData.setAdapter(adapter);
        }
        // Amounts are stored in hundredths and divided as double: totalMoney 1250 prints 应付：￥12.5,
        // and 1000 prints ￥10.0.
        tvActualMoney.setText("应付：" + "￥" + (double) order.totalMoney / 100);
        tvTotalMoney.setText("￥" + (double) order.orderSumMoney / 100);
        tvDiscountMoney.setText("-￥" + (double) order.orderDiscountMoney / 100);
        // The package and delivery rows appear only for a positive amount; zero or a negative
        // amount hides the row.
        if (order.realPackMoney > 0) {
            rlPackage.setVisibility(View.VISIBLE);
            tvPackageMoney.setText("￥" + (double) order.realPackMoney / 100);
        } else {
            rlPackage.setVisibility(View.GONE);
        }
        if (order.realDeliveryMoney > 0) {
            rlTransport.setVisibility(View.VISIBLE);
            tvTransportMoney.setText("￥" + (double) order.realDeliveryMoney / 100);
        } else {
            rlTransport.setVisibility(View.GONE);
        }
        // takeWay "1" shows 食堂配送 (canteen delivery) with the department in the address line. Any
        // other value, including null, is shown as 自取 (self pickup) with name and mobile only.
        if (TextUtils.equals("1", order.takeWay)) {//食堂配送
            tvType.setText("食堂配送");
            tvAddress.setText("" + order.departName + "  " + order.customerName + "  " + order.customerMobile);
        } else {//自取
            tvType.setText("自取");
            tvAddress.setText("" + order.customerName + "  " + order.customerMobile);
        }
        // An empty or null remark shows 无 (none).
        if (TextUtils.isEmpty(order.remark)) {
            tvRemark.setText("无");
        } else {
            tvRemark.setText("" + order.remark);
        }
        tvNum.setText(order.orderNo);
        tvTime.setText(DateUtil.formatDate(order.createTime));
        tvStatus.setText("" + order.statusStr);
        // The refund and cancel buttons follow the order's own flags, whatever the status. The
        // status block below can still hide them by hiding rlBottom.
        if (order.refund) {
            tvRefund.setVisibility(View.VISIBLE);
        } else {
            tvRefund.setVisibility(View.GONE);
        }
        if (order.cancel) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        // Status "0" shows pay and hides judge. "2", "4" and "5" hide the whole bar. "1" hides pay
        // and judge and shows the bar only when cancel or refund is allowed. Any other code, such
        // as "3", hides the bar and both buttons.
        if (TextUtils.equals("0", order.status)) {
            tvPay.setVisibility(View.VISIBLE);
            tvJudge.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", order.status)//已取消
                || TextUtils.equals("4", order.status)
                || TextUtils.equals("5", order.status)
        ) {
            rlBottom.setVisibility(View.GONE);
        } else if (TextUtils.equals("1", order.status)) {//已支付
            tvPay.setVisibility(View.GONE);
            tvJudge.setVisibility(View.GONE);
            boolean show = (order.cancel || order.refund);
            if (show) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.GONE);
            }
        } else {
            rlBottom.setVisibility(View.GONE);
            tvJudge.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
        }
    }
}
