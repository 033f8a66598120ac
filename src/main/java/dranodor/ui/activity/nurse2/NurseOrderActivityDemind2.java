/*
 * Shows the logged-in user's nursing orders as a list filtered by five status tabs, and reloads it
 * from the server whenever a tab is picked, a retry is asked for, or an order event arrives. Each
 * tab selector stores a status string in orderStatus, highlights its own label and indicator, and
 * calls loadOrders. loadOrders sends that status with the user id and rewrites orderTimeList when
 * the response succeeds. Adapter callbacks send taps to detail, payment, team or nurse-search
 * screens, chosen by orderType and status. A confirmed delete posts OrderChangedEvent on success,
 * which this activity receives itself and answers with another load.
 */
package dranodor.ui.activity.nurse2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.DeleteOrder;
import dranodor.net.api.OrderListLoader;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.OrderDetailsActivity2;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.adapter3.OrderTimeAdapter;
import dranodor.ui.event.OrderRefreshEvent;
import dranodor.ui.event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护理订单列表
 * 按状态分类：全部、待支付、服务中、已点评、待回访
 */

public class NurseOrderActivityDemind2 extends TitleBarActivity {
    /**
     * Status filter sent with every list request. The tab selectors set it before loading, so a
     * retry or an event-driven reload repeats the current tab's query. The empty string is both
     * the starting value and the value the all tab uses.
     */
    private String orderStatus = "";
    private RecyclerView orderRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView allTabText, payTabText, serviceTabText, assessTabText, orderTabText;
    private View allIndicator, payIndicator, serviceIndicator, assessIndicator, orderIndicator;
    /**
     * Built in initViews over orderTimeList; its listener is the only place list taps are turned
     * into navigation or delete actions.
     */
    OrderTimeAdapter orderAdapter;
    /**
     * Passed to the adapter constructor. loadOrders refreshes by changing this same list in place
     * with clear and addAll and then calling notifyDataSetChanged, rather than assigning a new
     * list.
     */
    ArrayList<GetNurseOrderListRes.OrderTimeListObj> orderTimeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_order2);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的护理订单");

        // initViews must run before selectAllTab. It binds the tab labels, indicators,
        // refreshLayout and adapter that selectAllTab and the load callbacks use, so swapping the
        // order fails with a NullPointerException.
        initViews();
        selectAllTab();

        // Registration happens after the first load has already started. Non-sticky events posted
        // before this line are not delivered here. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 重试时重新加载订单
     */
    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        // Reloads with whatever orderStatus the last selected tab left, so a retry repeats the
        // failed query.
        loadOrders();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.sr);
        refreshLayout.setOnRefreshListener(new UserBaseActivity.RefreshListener());
        setupRefresh(refreshLayout);

        orderRecyclerView = findViewById(R.id.rc_data);
        // Vertical scrolling is turned off on the manager, so the list does not take vertical
        // scroll gestures itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderRecyclerView.setLayoutManager(linearLayoutManager);
        orderAdapter = new OrderTimeAdapter(orderTimeList, getResources(), this);
        orderAdapter.setListener(new OrderTimeAdapter.OnOrderTimeActionListener() {
            // PERSON orders open OrderDetailsActivity2 using fields of personOrderDetail, so such
            // items need that object. Every other type opens NurseOrderDetailsActivity2 with
            // orderId and orderType. Numeric ids become strings through "" + concatenation.
            @Override
            public void onOrderClick(int position, GetNurseOrderListRes.OrderListObj item) {
                //点击item跳转不同详情
                if (TextUtils.equals("PERSON", item.orderType)) {
                    //单人需求订单,点击时,去订单详情
                    ActivityNavigator.startActivity(OrderDetailsActivity2.class,
                            item.personOrderDetail.id + "",
                            item.personOrderDetail.isOrderCatchShow,
                            item.personOrderDetail.isParentOrder);
                } else {
                    //其他类型订单,去订单详情
                    ActivityNavigator.startActivity(NurseOrderDetailsActivity2.class, item.orderId + "", item.orderType);
                }
            }

            // Team service cards pass their main order id as a string, followed by businessType,
            // orderId and status, to the service detail screen.
            @Override
            public void onServiceClick(int position, GetNurseOrderListRes.OrganizationServiceObj obj) {
                //团队服务卡片：进入2.2服务详情
                ActivityNavigator.startActivity(NurseOrderDetailsActivity2_2.class,
                        obj.mainOrderId + "",
                        obj.businessType,
                        obj.orderId,
                        obj.status
                );
            }

            // Every action coming from the adapter opens the delete confirmation; no other action
            // is handled here.
            @Override
            public void onOrderAction(int position, GetNurseOrderListRes.OrderListObj item) {
                //条目操作
                showDeleteDialog(item.orderId, item.orderType);
            }

            // An item status of "0" leads to payment; any other status leads to a follow-up
            // screen. The payable amount comes from a different object for each type:
            // personOrderDetail.actualPayable for PERSON, and summaryEntity.actuallyAmount for
            // ORGANIZATION and for the remaining types.
            @Override
            public void onPayClick(int position, GetNurseOrderListRes.OrderListObj item) {
                //条目付款按钮
                if (TextUtils.equals("0", item.status)) {
                    if (TextUtils.equals("PERSON", item.orderType)) {
                        // Values travel as strings. For example, an actualPayable of 88.5 with 900
                        // invalid seconds is passed as "88.5" and "900".
                        double money = item.personOrderDetail.actualPayable;
                        GetOrderDetailsRes.GetOrderDetails orderDetails = item.personOrderDetail.homeOrderVo;
                        int seconds = orderDetails.getInvalidSeconds();
                        ActivityNavigator.startActivity(NursePayActivity.class, "" + money, item.orderId, "" + seconds, "" + orderDetails.getIsWelfareUser(), "", orderDetails.getFreeFlag(), orderDetails.getFreeMsg());
                    } else if (TextUtils.equals("ORGANIZATION", item.orderType)) {
                        //团队服务单的支付
                        double money = item.organizationOrderDetail.mainOrderInfo.summaryEntity.actuallyAmount;
                        // Same screen and first three arguments as the fallback branch below,
                        // except that the countdown comes from item.invalidSeconds here too. A
                        // fixed fourth argument is all that separates team-service payment from
                        // the other non-PERSON payment.
                        ActivityNavigator.startActivity(NursePayActivity22.class, "" + money, item.orderId, "" + item.invalidSeconds, "6666");
                    } else {
                        double money = item.demandOrderDetail.mainOrderInfo.summaryEntity.actuallyAmount;
                        ActivityNavigator.startActivity(NursePayActivity22.class, "" + money, item.orderId, "" + item.invalidSeconds);
                    }
                } else {
                    // When the item is not awaiting payment, team orders go to the team list and
                    // all other types go to the nurse-choosing screen.
                    if (TextUtils.equals("ORGANIZATION", item.orderType)) {
                        //进入团队列表
                        ActivityNavigator.startActivity(TeamMainActivity2.class);
                    } else {
                        //不是支付状态就去寻找护理员
                        ActivityNavigator.startActivity(ChooseNurseServiceActivity2.class);
                    }
                }
            }
        });
        orderRecyclerView.setAdapter(orderAdapter);

        // The five tab containers share the activity as their click listener, and onClick
        // dispatches them by view id.
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);

        // Labels and indicators are bound last. They must all be set before any selector runs,
        // because each selector touches all ten views.
        allTabText = findViewById(R.id.tv_all);
        payTabText = findViewById(R.id.tv_pay);
        serviceTabText = findViewById(R.id.tv_service);
        assessTabText = findViewById(R.id.tv_assess);
        orderTabText = findViewById(R.id.tv_order);

        allIndicator = findViewById(R.id.view_all);
        payIndicator = findViewById(R.id.view_pay);
        serviceIndicator = findViewById(R.id.view_service);
        assessIndicator = findViewById(R.id.view_assess);
        orderIndicator = findViewById(R.id.view_order);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no tab are passed to super.onClick, which keeps the base class's own
        // click handling.
        int i1 = v.getId();
        if (i1 == R.id.rl_all) {
            //全部订单
            selectAllTab();
        } else if (i1 == R.id.rl_pay) {
            //去支付
            selectPayTab();
        } else if (i1 == R.id.rl_order) {
            //待回访标签

            selectOrderTab();
        } else if (i1 == R.id.rl_service) {
            //服务中
            selectServiceTab();
        } else if (i1 == R.id.rl_assess) {
            //已点评——ASSESS
            selectAssessTab();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 已点评——ASSESS
     */
    private void selectAssessTab() {
        // All five selectors follow one pattern: set the status, make only their own indicator
        // VISIBLE, paint their label #333333 and the other four #888888, then load. INVISIBLE
        // keeps the hidden indicators' layout space, so the tab row does not shift. Adding or
        // renaming a tab means editing all five methods.
        orderStatus = "3";
        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.VISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#888888"));
        assessTabText.setTextColor(Color.parseColor("#333333"));
        serviceTabText.setTextColor(Color.parseColor("#888888"));
        payTabText.setTextColor(Color.parseColor("#888888"));
        orderTabText.setTextColor(Color.parseColor("#888888"));
        loadOrders();
    }

    private void selectServiceTab() {
        // Same pattern as the assess tab, with the service indicator and label selected.
        orderStatus = "2";
        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.VISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#888888"));
        assessTabText.setTextColor(Color.parseColor("#888888"));
        serviceTabText.setTextColor(Color.parseColor("#333333"));
        payTabText.setTextColor(Color.parseColor("#888888"));
        orderTabText.setTextColor(Color.parseColor("#888888"));
        loadOrders();
    }

    private void selectOrderTab() {
        // Same pattern, selecting the last tab in the row.
        orderStatus = "8";//待回访
        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.VISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#888888"));
        assessTabText.setTextColor(Color.parseColor("#888888"));
        serviceTabText.setTextColor(Color.parseColor("#888888"));
        payTabText.setTextColor(Color.parseColor("#888888"));
        orderTabText.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectPayTab() {
        // "0" is also the item status that onPayClick checks before opening a payment screen.
        orderStatus = "0";
        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.VISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#888888"));
        assessTabText.setTextColor(Color.parseColor("#888888"));
        serviceTabText.setTextColor(Color.parseColor("#888888"));
        orderTabText.setTextColor(Color.parseColor("#888888"));
        payTabText.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectAllTab() {
        // Clears the filter, which is also what onCreate relies on for the first load.
        orderStatus = "";
        allIndicator.setVisibility(View.VISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#333333"));
        assessTabText.setTextColor(Color.parseColor("#888888"));
        serviceTabText.setTextColor(Color.parseColor("#888888"));
        payTabText.setTextColor(Color.parseColor("#888888"));
        orderTabText.setTextColor(Color.parseColor("#888888"));
        loadOrders();
    }


    /**
     * 加载订单列表，并在此处处理UI与列表更新
     */
    private void loadOrders() {
        // A new loader and callback are created on each call, so each response is handled by the
        // callback built for its own request.
        OrderListLoader loader = new OrderListLoader(this);
        AddRequirementReq request = loader.getRequest();
        // app.getUserPat() must return a user here, since a null user throws before any request is
        // sent.
        request.loginUserId = app.getUserPat().id;
        // The status is copied at request time, so a later tab change does not alter a request
        // already built.
        request.status = orderStatus;

        loader.setCallback(new OrderListLoader.OrderListCallback() {
            @Override
            public void onSuccess(Object data) {
                // The refresh spinner and the loading dialog are cleared on success as well as in
                // onError, whatever the response code.
                refreshLayout.setRefreshing(false);
                NurseOrderActivityDemind2.this.dismissLoadingDialog();
                GetNurseOrderListRes response = (GetNurseOrderListRes) data;
                // Only code 0 touches the list. Any other code shows the server message and leaves
                // the rows of the previous load on screen.
                if (response.code == 0) {
                    ArrayList<GetNurseOrderListRes.OrderTimeListObj> list = response.list;
                    // A null or empty list also clears the rows, so switching to a tab with no
                    // orders does not keep the previous tab's entries.
                    if (list != null && list.size() > 0) {
                        orderTimeList.clear();
                        orderTimeList.addAll(list);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        orderTimeList.clear();
                        orderAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(response.msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Errors show the message and stop the spinner but leave the current rows
                // unchanged.
                NurseOrderActivityDemind2.this.dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
                refreshLayout.setRefreshing(false);
            }
        });
        // The request is sent first and the dialog shown afterwards. The dialog stays up until one
        // of the callbacks dismisses it.
        loader.doRequest();
        showLoadingDialog();
    }

    /**
     * Created on the first confirmed delete and reused after that. Each confirmation rewrites its
     * request fields, its service choice and its listener before sending.
     */
    private DeleteOrder deleteOrderRequest;

    /**
     * Nothing is sent until the user taps 是. The 否 button has a null listener, so it only closes
     * the dialog.
     */
    public void showDeleteDialog(String orderId, String orderType) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("是否删除此订单？");// 设置内容
        // 确定按钮的点击事件
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

                if (deleteOrderRequest == null)
                    deleteOrderRequest = new DeleteOrder(NurseOrderActivityDemind2.this);
                DeleteOrderReq request = deleteOrderRequest.getRequest();
                request.setLoginUserId(app.getUserPat().id);
                // The same id fills both the order id field and mainOrderId, for both kinds of
                // delete service.
                request.setOrderId(orderId);
                request.mainOrderId = orderId;
                // The service is chosen before doRequest: PERSON orders use useDeleteService and
                // every other type uses useNextDeleteService.
                if (TextUtils.equals("PERSON", orderType)) {
                    deleteOrderRequest.useDeleteService();
                } else {
                    deleteOrderRequest.useNextDeleteService();
                }
                deleteOrderRequest.setListener(new DeleteOrder.ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoadingDialog();
                        GetOrderDetailsRes response = (GetOrderDetailsRes) data;
                        // On success the list is not edited locally. Instead the posted
                        // OrderChangedEvent reaches onBack, which reloads the current tab so the
                        // deleted row disappears.
                        if (response.getCode() == 0) {
                            ToastUtil2.showToast("订单删除成功");
                            EventBus.getDefault().post(new OrderChangedEvent());
                        } else {
                            ToastUtil2.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(errorMsg);
                    }
                });
                deleteOrderRequest.doRequest();
                NurseOrderActivityDemind2.this.showLoadingDialog();
            }
        });

        //点击否，关闭对话框
        dialog.setNegativeButton("否", null);
        dialog.show();
    }

    /**
     * Both handlers are named onBack, and EventBus routes to them by parameter type. MAIN mode
     * runs the reload and its view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent ev) {
        // 订单发生变化后刷新列表
        loadOrders();
    }

    /**
     * Reloads using the status of the currently selected tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent ev) {
        // 收到订单刷新事件后刷新当前状态列表
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed activity and keep calling loadOrders on it.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
