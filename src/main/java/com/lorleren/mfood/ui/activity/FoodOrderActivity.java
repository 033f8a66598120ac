/*
 * Shows the signed-in user's food orders in two lists: whole (cart) orders in rcData and sub
 * orders in rcData2, with five tabs choosing which list is visible and which status filter is
 * sent. Each list loads page by page: a tab click resets to page 1, and scrolling to the end asks
 * for the next page until the server reports the last page. Cancel and refund actions first open a
 * dialog whose answer comes back through onResult, which calls the matching request method. After
 * a request succeeds, or an EventBus event arrives from another screen, only the row at the
 * remembered position (cartPosition or subPosition) is patched and redrawn, rather than the list
 * being reloaded.
 */
package com.lorleren.mfood.ui.activity;

import modulebase.net.manager.UserSession;
import android.graphics.Color;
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
import com.lorleren.mfood.net.req.FoodOrderListReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import com.lorleren.mfood.net.res.FoodOrderListAllRes;
import com.lorleren.mfood.net.res.FoodOrderListSendRes;
import com.lorleren.mfood.ui.event.RefreshFoodListPayEvent;
import modulebase.ui.dialog.HintDialog;
import com.lorleren.mfood.ui.view.dialog.OrderActionDialog;

import food.module.app.R;
import food.module.app.net.manager.CancelOrderTask;
import food.module.app.net.manager.CartOrderListTask;
import food.module.app.net.manager.RefundRequestTask;
import food.module.app.net.manager.SubOrderListTask;
import food.module.app.ui.adapter.order.CartOrderAdapter;
import food.module.app.ui.adapter.order.SubOrderAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单页面
 */
public class FoodOrderActivity extends TitleBarActivity {

    /**
     * Bound by ButterKnife.bind in onCreate. Five tab rows each pair a label with an underline
     * view, and the two lists share one empty-state text.
     */
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.rc_data2)
    RecyclerView rcData2;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.rl_refund)
    RelativeLayout rlRefund;
    /**
     * Shared by both lists, so its visibility reflects whichever list was loaded or failed last.
     */
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.view_pay)
    View viewPay;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.view_send)
    View viewSend;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.view_finish)
    View viewFinish;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.view_refund)
    View viewRefund;

    /**
     * Backing list handed to CartOrderAdapter in onCreate. It is cleared, appended to or set in
     * place and is never replaced, so the adapter always sees the same instance.
     */
    ArrayList<FoodCartCheckRes.FoodCartCheckObj> cartList = new ArrayList<>();
    private CartOrderAdapter cartAdapter;
    /**
     * Sent as the request status: "" for the all tab and "0" for the pay tab.
     */
    public String cartStatusFilter = "";
    ArrayList<FoodCartCheckRes.OrderSubObj> subOrderList = new ArrayList<>();
    private SubOrderAdapter subOrderAdapter;
    /**
     * Set by the tabs to "0" (send), "1" (finish) or "4" (refund). "4" is never sent as a status;
     * loadSubOrders uses it to switch the task to the refund list.
     */
    public String subStatusFilter = "";
    private LinearLayoutManager cartLayoutManager, subLayoutManager;
    /**
     * Index of the row last acted on, where -1 means none. The patch-after-success code and the
     * EventBus handlers write to this index, and every tab click resets it to -1 because the
     * reload puts different rows at the old indexes.
     */
    private int cartPosition = -1;
    private int subPosition = -1;
    /**
     * Pages start at 1. The scroll listeners increment the page before loading, and the failure
     * callbacks step it back.
     */
    public int cartPageNo = 1, subPageNo = 1;
    /**
     * Copied from the server's lastPage. While it is true, reaching the end of the list only turns
     * off the adapter's load-more state.
     */
    public boolean cartLastPage = false, subLastPage = false;
    /**
     * Set by the row click listeners and read later by cancelOrder, requestCartRefund and
     * requestSubRefund, after the dialog answers.
     */
    private FoodCartCheckRes.FoodCartCheckObj selectedCartOrder;
    private FoodCartCheckRes.FoodCartCheckObj refundCartOrder;
    private FoodCartCheckRes.OrderSubObj refundSubOrder;

    /**
     * Returns without any request if no order was chosen or no user is signed in. On success it
     * edits the chosen order object in place and redraws only the row at cartPosition.
     */
    private void cancelOrder() {
        if (selectedCartOrder == null) {
            return;
        }
        UserPat mine = UserSession.getUser();
        if (mine == null) {
            return;
        }
        CancelOrderTask cancelTask = new CancelOrderTask(this);
        FoodOrderCancelReq req = cancelTask.getRequest();
        req.loginUserId = mine.id;
        req.orderId = selectedCartOrder.id;
        cancelTask.setCallback(new CancelOrderTask.CancelOrderCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) o;
                // On a server-side failure the server message is shown; the + "" turns a null msg
                // into the text "null" instead of passing null.
                if (res.succ) {
                    ToastUtil2.showToast("订单取消成功");
                    // Marks the row as cancelled with status "2" and clears its cancel flag, so
                    // the redrawn row matches the server without a reload.
                    selectedCartOrder.statusStr = "已取消";
                    selectedCartOrder.status = "2";
                    selectedCartOrder.cancel = false;
                    cartList.set(cartPosition, selectedCartOrder);
                    cartAdapter.notifyItemChanged(cartPosition);
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        cancelTask.doRequest();
        showLoadingDialog();
    }

    /**
     * Requests page cartPageNo with cartStatusFilter. Without a signed-in user it shows a re-login
     * toast and returns before any request or loading dialog.
     */
    private void loadCartOrders() {
        CartOrderListTask listTask = new CartOrderListTask(this);
        FoodOrderListReq req = listTask.getRequest();
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        req.loginUserId = pat.id;
        req.pageNo = cartPageNo + "";
        req.status = cartStatusFilter;
        listTask.setCallback(new CartOrderListTask.CartOrderListCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                FoodOrderListAllRes res = (FoodOrderListAllRes) o;
                if (res.succ) {
                    // A successful reply with no body leaves the list and the empty hint as they
                    // were, after the dialog is dismissed.
                    if (res.obj == null) {
                        return;
                    }
                    // Stored before the empty check so the scroll listener stops paging as soon as
                    // the server reports the last page.
                    cartLastPage = res.obj.lastPage;
                    // Only an empty first page clears the list. An empty later page keeps the rows
                    // already appended.
                    if (cartLastPage && res.obj.resultList == null && cartPageNo == 1) {
                        cartList.clear();
                        cartAdapter.notifyDataSetChanged();
                        rcData.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        return;
                    }
                    ArrayList<FoodCartCheckRes.FoodCartCheckObj> arrays = res.obj.resultList;
                    if (arrays != null) {
                        // Page 1 replaces the rows and later pages append. For example, a tab
                        // switch sets cartPageNo to 1, so rows from the previous filter are
                        // dropped, while a scroll to page 2 adds rows after them.
                        if (cartPageNo == 1) {
                            cartList.clear();
                        }
                        cartList.addAll(arrays);
                        cartAdapter.notifyDataSetChanged();
                    }
                    // Visibility is judged from the accumulated list, not from this page alone.
                    if (cartList.size() == 0) {
                        rcData.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    } else {
                        rcData.setVisibility(View.VISIBLE);
                        tvNone.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                // Rolls the page back so the next scroll asks for the same page again. For
                // example, a load that moved from page 2 to 3 and fails returns to 2, and the next
                // scroll requests 3 again. Page 1 is never lowered.
                if (cartPageNo > 1) {
                    cartPageNo--;
                }
                if (cartList.size() == 0) {
                    rcData.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                } else {
                    rcData.setVisibility(View.VISIBLE);
                    tvNone.setVisibility(View.GONE);
                }
            }
        });
        listTask.doRequest();
        showLoadingDialog();
    }

    /**
     * Follows the same paging pattern for sub orders. Filter "4" selects the refund list through
     * setRefundList and sends an empty status; every other filter goes through setStatusList with
     * the filter sent as the status.
     */
    private void loadSubOrders() {
        SubOrderListTask listTask = new SubOrderListTask(this);
        FoodOrderListReq req = listTask.getRequest();
        if (TextUtils.equals("4", subStatusFilter)) {
            listTask.setRefundList();//退款
            req.status = "";
        } else {
            req.status = subStatusFilter;
            listTask.setStatusList();
        }
        req.pageNo = subPageNo + "";
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        req.loginUserId = pat.id;
        listTask.setCallback(new SubOrderListTask.SubOrderListCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                FoodOrderListSendRes res = (FoodOrderListSendRes) o;
                if (res.succ) {
                    if (res.obj == null) {
                        return;
                    }
                    // Only an empty first page clears the list and shows the empty hint.
                    if (res.obj.lastPage && res.obj.resultList == null && subPageNo == 1) {
                        subOrderList.clear();
                        subOrderAdapter.notifyDataSetChanged();
                        rcData2.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        return;
                    }
                    subLastPage = res.obj.lastPage;
                    ArrayList<FoodCartCheckRes.OrderSubObj> arrays = res.obj.resultList;
                    if (arrays != null) {
                        if (subPageNo == 1) {
                            subOrderList.clear();
                        }
                        subOrderList.addAll(arrays);
                    }
                    if (subOrderList.size() == 0) {
                        rcData2.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    } else {
                        rcData2.setVisibility(View.VISIBLE);
                        tvNone.setVisibility(View.GONE);
                    }
                    // Notifies after the visibility update, even when this page had no rows.
                    subOrderAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                // Steps the page back like the cart failure path, but leaves list visibility
                // unchanged.
                if (subPageNo > 1) {
                    subPageNo--;
                }
            }
        });
        listTask.doRequest();
        showLoadingDialog();
    }

    /**
     * Selects the all tab: shows the cart list, clears the filter, restarts at page 1, underlines
     * and colours the all tab (#276ABE, others #333333) and loads. Runs from onCreate and from the
     * all tab click.
     */
    private void showAllOrders() {
        rcData.setVisibility(View.VISIBLE);
        rcData2.setVisibility(View.GONE);
        cartStatusFilter = "";
        cartPageNo = 1;
        viewAll.setVisibility(View.VISIBLE);
        viewFinish.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewRefund.setVisibility(View.INVISIBLE);
        viewSend.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(Color.parseColor("#276ABE"));
        tvFinish.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvRefund.setTextColor(Color.parseColor("#333333"));
        tvSend.setTextColor(Color.parseColor("#333333"));
        loadCartOrders();
    }

    /**
     * 在 主线程执行
     *
     * @param obj
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FoodCartCheckRes.FoodCartCheckObj obj) {
        // A posted FoodCartCheckObj replaces the row at cartPosition. When no row has been chosen
        // since the last tab switch, the event is ignored.
        if (cartPosition != -1) {
            cartList.set(cartPosition, obj);
            cartAdapter.notifyItemChanged(cartPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_order);
        // Must follow setContentView, because it looks up the @BindView ids in the inflated
        // layout; before it, every bound field is null.
        ButterKnife.bind(this);

        initStatusBar();
        initTitleBar();
        //初始化标题栏
        setBarTextOnly(1, "我的订单");

        cartLayoutManager = new LinearLayoutManager(this);
        rcData.setLayoutManager(cartLayoutManager);
        // The adapter is given cartList itself, so the positions its listener reports index
        // straight into cartList.
        cartAdapter = new CartOrderAdapter(cartList, getResources(), this);
        rcData.setAdapter(cartAdapter);
        cartAdapter.setOnCartActionListener(new CartOrderAdapter.OnCartActionListener() {
            @Override
            public void onCancelClick(int position) {
                // The position and order are kept for cancelOrder, which runs only after the
                // dialog confirms through onResult.
                cartPosition = position;
                selectedCartOrder = cartList.get(position);
                HintDialog confirmDialog = new HintDialog(FoodOrderActivity.this);
                confirmDialog.setOnPopupBackListener(FoodOrderActivity.this);
                confirmDialog.setMessage("确定要取消此订单吗？");
                confirmDialog.setGravity(Gravity.CENTER);
            }

            @Override
            public void onDetailClick(int position) {
                // Keeping the position lets a FoodCartCheckObj posted back on the bus replace this
                // row.
                cartPosition = position;
                //详情
                ActivityNavigator.startActivity(FoodOrderDeAllActivity.class, cartList.get(position));
            }

            @Override
            public void onPayClick(int position) {
                cartPosition = position;
                FoodCartCheckRes.FoodCartCheckObj cartOrder = cartList.get(position);
                // Opens payment with the total as a string, the order id, "0" and "". The kept
                // cartPosition lets a later RefreshFoodListPayEvent mark this row paid.
                ActivityNavigator.startActivity(FoodPayActivity.class, cartOrder.totalMoney + "", cartOrder.id, "0", "");
            }

            @Override
            public void onRefundClick(int position) {
                // The dialog reports to this activity. onResult routes ACTION_REFUND_CART to
                // requestCartRefund, with the dialog data as the reason text.
                cartPosition = position;
                refundCartOrder = cartList.get(position);
                OrderActionDialog actionDialog = new OrderActionDialog(FoodOrderActivity.this);
                actionDialog.setListener(FoodOrderActivity.this);
                actionDialog.show(Gravity.BOTTOM);
            }
        });
        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when the last fully visible index reaches the end. For example, with
                    // 10 rows, index 9 >= 9 loads the next page.
                    if (cartLayoutManager.findLastCompletelyVisibleItemPosition() >= cartList.size() - 1) {
                        if (!cartLastPage) {
                            //加载更多
                            cartAdapter.setLoadMore(true);
                            // Incremented before the call because loadCartOrders reads cartPageNo
                            // when it builds the request.
                            cartPageNo++;
                            loadCartOrders();
                        } else {
                            //没有更多了
                            cartAdapter.setLoadMore(false);
                        }

                    }

                }


            }
        });

        subOrderAdapter = new SubOrderAdapter(subOrderList, getResources(), this);
        subLayoutManager = new LinearLayoutManager(this);
        rcData2.setLayoutManager(subLayoutManager);
        rcData2.setAdapter(subOrderAdapter);
        subOrderAdapter.setOnSubActionListener(new SubOrderAdapter.OnSubActionListener() {
            @Override
            public void onDetailClick(int position) {
                subPosition = position;
                //详情
                ActivityNavigator.startActivity(FoodOrderDetailsSendActivity.class, subOrderList.get(position));
            }

            @Override
            public void onRefundClick(int position) {
                subPosition = position;
                refundSubOrder = subOrderList.get(position);
                OrderActionDialog actionDialog = new OrderActionDialog(FoodOrderActivity.this);
                actionDialog.setListener(FoodOrderActivity.this);
                // Same dialog as the cart refund, marked with setSubOrderType. onResult routes
                // ACTION_REFUND_SUB to requestSubRefund.
                actionDialog.setSubOrderType();
                actionDialog.show(Gravity.BOTTOM);
            }

            @Override
            public void onJudgeClick(int position) {
                subPosition = position;
                ActivityNavigator.startActivity(FoodJudgeActivity.class, subOrderList.get(position));
            }
        });
        rcData2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Same end-of-list rule as the cart list, applied to subOrderList.
                    if (subLayoutManager.findLastCompletelyVisibleItemPosition() >= subOrderList.size() - 1) {
                        if (!subLastPage) {
                            //加载更多
                            subOrderAdapter.setLoadMore(true);
                            subPageNo++;
                            loadSubOrders();
                        } else {
                            //没有更多了
                            subOrderAdapter.setLoadMore(false);
                        }

                    }

                }


            }
        });

        // The first load starts before registration, so no bus event can patch a row until
        // register runs.
        showAllOrders();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the bus stops delivering to, and holding,
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_all, R.id.rl_pay, R.id.rl_send, R.id.rl_finish, R.id.rl_refund})
    public void onViewClicked(View view) {
        // Each tab resets both positions to -1 and its list to page 1, sets the filter, shows one
        // list, moves the underline and highlight colour, and reloads. The pay tab uses the cart
        // list; send, finish and refund use the sub list.
        int pressId = view.getId();
        if (pressId == R.id.rl_all) {
            subPosition = -1;
            showAllOrders();
            cartPosition = -1;
        } else if (pressId == R.id.rl_pay) {
            rcData2.setVisibility(View.GONE);
            rcData.setVisibility(View.VISIBLE);
            cartStatusFilter = "0";
            subPosition = -1;
            cartPosition = -1;
            cartPageNo = 1;
            viewAll.setVisibility(View.INVISIBLE);
            viewFinish.setVisibility(View.INVISIBLE);
            viewPay.setVisibility(View.VISIBLE);
            viewRefund.setVisibility(View.INVISIBLE);
            viewSend.setVisibility(View.INVISIBLE);
            tvAll.setTextColor(Color.parseColor("#333333"));
            tvFinish.setTextColor(Color.parseColor("#333333"));
            tvPay.setTextColor(Color.parseColor("#276ABE"));
            tvRefund.setTextColor(Color.parseColor("#333333"));
            tvSend.setTextColor(Color.parseColor("#333333"));
            loadCartOrders();
        } else if (pressId == R.id.rl_send) {
            subPosition = -1;
            cartPosition = -1;
            subPageNo = 1;
            subStatusFilter = "0";
            rcData.setVisibility(View.GONE);
            rcData2.setVisibility(View.VISIBLE);
            viewAll.setVisibility(View.INVISIBLE);
            viewFinish.setVisibility(View.INVISIBLE);
            viewPay.setVisibility(View.INVISIBLE);
            viewRefund.setVisibility(View.INVISIBLE);
            viewSend.setVisibility(View.VISIBLE);
            tvAll.setTextColor(Color.parseColor("#333333"));
            tvFinish.setTextColor(Color.parseColor("#333333"));
            tvPay.setTextColor(Color.parseColor("#333333"));
            tvRefund.setTextColor(Color.parseColor("#333333"));
            tvSend.setTextColor(Color.parseColor("#276ABE"));
            loadSubOrders();
        } else if (pressId == R.id.rl_finish) {
            subPosition = -1;
            cartPosition = -1;
            subPageNo = 1;
            subStatusFilter = "1";
            viewAll.setVisibility(View.INVISIBLE);
            viewFinish.setVisibility(View.VISIBLE);
            viewPay.setVisibility(View.INVISIBLE);
            viewRefund.setVisibility(View.INVISIBLE);
            viewSend.setVisibility(View.INVISIBLE);
            tvAll.setTextColor(Color.parseColor("#333333"));
            tvFinish.setTextColor(Color.parseColor("#276ABE"));
            tvPay.setTextColor(Color.parseColor("#333333"));
            tvRefund.setTextColor(Color.parseColor("#333333"));
            tvSend.setTextColor(Color.parseColor("#333333"));
            rcData.setVisibility(View.GONE);
            rcData2.setVisibility(View.VISIBLE);
            loadSubOrders();
        } else if (pressId == R.id.rl_refund) {
            subPosition = -1;
            cartPosition = -1;
            subPageNo = 1;
            subStatusFilter = "4";
            viewAll.setVisibility(View.INVISIBLE);
            viewFinish.setVisibility(View.INVISIBLE);
            viewPay.setVisibility(View.INVISIBLE);
            viewRefund.setVisibility(View.VISIBLE);
            viewSend.setVisibility(View.INVISIBLE);
            tvAll.setTextColor(Color.parseColor("#333333"));
            tvFinish.setTextColor(Color.parseColor("#333333"));
            tvPay.setTextColor(Color.parseColor("#333333"));
            tvRefund.setTextColor(Color.parseColor("#276ABE"));
            tvSend.setTextColor(Color.parseColor("#333333"));
            rcData.setVisibility(View.GONE);
            rcData2.setVisibility(View.VISIBLE);
            loadSubOrders();
        }
    }

    /**
     * Sends the cart order id and the reason as content. On success it marks the row as a refund
     * request with status "3", clears its refund flag and redraws the row at cartPosition.
     */
    private void requestCartRefund(String reason) {
        if (refundCartOrder == null) {
            return;
        }
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            return;
        }
        RefundRequestTask refundTask = new RefundRequestTask(this);
        FoodOrderCancelReq req = refundTask.getRequest();
        req.orderId = refundCartOrder.id;
        req.loginUserId = pat.id;
        req.content = reason;
        refundTask.setCallback(new RefundRequestTask.RefundRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) o;
                if (res.succ) {
                    ToastUtil2.showToast("订单申请退款成功");
                    refundCartOrder.statusStr = "退款申请";
                    refundCartOrder.status = "3";
                    refundCartOrder.refund = false;
                    cartList.set(cartPosition, refundCartOrder);
                    cartAdapter.notifyItemChanged(cartPosition);
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        refundTask.doRequest();
        showLoadingDialog();
    }

    /**
     * Sends the sub order's id as orderId and as subOrderId, with refundType "2", and switches the
     * task with setSubOrderRefund. On success it patches the row at subPosition the same way as
     * the cart refund.
     */
    private void requestSubRefund(String reason) {
        if (refundSubOrder == null) {
            return;
        }
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            return;
        }
        RefundRequestTask refundTask = new RefundRequestTask(this);
        FoodOrderCancelReq req = refundTask.getRequest();
        req.orderId = refundSubOrder.id;
        req.loginUserId = pat.id;
        req.content = reason;
        //2：子单退款
        req.refundType = "2";
        req.subOrderId = refundSubOrder.id;
        refundTask.setSubOrderRefund();
        refundTask.setCallback(new RefundRequestTask.RefundRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                FoodCartCountRes res = (FoodCartCountRes) o;
                if (res.succ) {
                    ToastUtil2.showToast("订单申请退款成功");
                    refundSubOrder.statusStr = "退款申请";
                    refundSubOrder.status = "3";
                    refundSubOrder.refund = false;
                    subOrderList.set(subPosition, refundSubOrder);
                    subOrderAdapter.notifyItemChanged(subPosition);
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        refundTask.doRequest();
        showLoadingDialog();
    }

    /**
     * 在 主线程执行
     *
     * @param obj
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FoodCartCheckRes.OrderSubObj obj) {
        // A posted OrderSubObj replaces the row at subPosition, for example after the detail or
        // judge screen opened from that row. With -1 the event is ignored.
        if (subPosition != -1) {
            subOrderList.set(subPosition, obj);
            subOrderAdapter.notifyItemChanged(subPosition);
        }
    }

    @Override
    public void onResult(int action, int type, Object intentData) {
        // Routes dialog results: a HintDialog confirm goes to cancelOrder, and the two refund
        // actions cast intentData to the reason String. Every result is still passed to the
        // superclass afterwards.
        if (action == HintDialog.CONFIRM_REQUEST_CODE) {
            //取消订单
            cancelOrder();
        }else if(action == OrderActionDialog.ACTION_REFUND_CART){
            //申请退款
            requestCartRefund((String) intentData);
        }else if(action == OrderActionDialog.ACTION_REFUND_SUB){
            //申请退款
            requestSubRefund((String) intentData);
        }
        super.onResult(action, type, intentData);
    }

    /**
     * 在 主线程执行
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshFoodListPayEvent event) {
        // The event's own data is not read. The row at cartPosition, kept by the pay click, is
        // marked paid with status "1" and redrawn.
        if (cartPosition != -1) {
            FoodCartCheckRes.FoodCartCheckObj obj = cartList.get(cartPosition);
            obj.status = "1";//支付
            obj.statusStr = "已支付";
            cartList.set(cartPosition, obj);
            cartAdapter.notifyItemChanged(cartPosition);
        }

    }
}
