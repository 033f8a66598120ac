/*
 * Page that shows orders handed in by DrugOrderListActivity and asks that activity for more when
 * scrolled to the end. The activity owns pageNum, lastPage and the loading. This page only
 * increments pageNum, calls loadOrders and waits for setData to bring the merged list. Row clicks
 * and buttons arrive through OrderListAdapter.OrderActionListener and open detail, pay, evaluate
 * or logistics pages by order number.
 */
package com.example.mdrugs.ui.page;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.ui.activity.DrugEvaluateActivity;
import com.example.mdrugs.ui.activity.DrugOrderDetailsActivity;
import com.example.mdrugs.ui.activity.DrugOrderListActivity;
import com.example.mdrugs.ui.activity.DrugPayActivity;
import com.example.mdrugs.ui.activity.DrugQueryLogisticsActivity;
import com.example.mdrugs.ui.adapter.OrderListAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 订单列表的一个标签页（全部、待付款、待发货、待收货、待评价）。
 * 点订单进详情；按钮按订单状态：0 付款，2 确认收货（在详情页做），3 评价；查物流。滑到底加载下一页。
 */
public class DrugOrderAdapter extends BaseLoadingPage implements OrderListAdapter.OrderActionListener {

    private RecyclerView orderRv;
    private OrderListAdapter adapter;
    /**
     * The same list instance OrderListAdapter was built with, so setData refills it in place
     * rather than replacing it.
     */
    private ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orders = new ArrayList<>();
    private DrugOrderListActivity activity;
    /** 已显示到第几页；列表页的 pageNum 比它大时，下一页还在路上 */
    private int loadedPage;

    public DrugOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdrugs_page_order_list);
        orderRv = (RecyclerView) findViewById(R.id.rc_order);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        orderRv.setLayoutManager(manager);
        adapter = new OrderListAdapter(orders, context.getResources(), context);
        adapter.setListener(this);
        orderRv.setAdapter(adapter);
        orderRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips upward scrolls, scrolls before the first setData, the last page, and the
                // time while a requested page is still loading. Example: after page 2 arrives,
                // loadedPage is 2. Reaching the end sets pageNum to 3 and loads, and later scrolls
                // return because 3 > 2, until setData stores 3.
                if (dy <= 0 || activity == null || activity.lastPage || activity.pageNum > loadedPage) {
                    return;
                }
                // Fires once the last order row is on screen.
                if (manager.findLastVisibleItemPosition() >= orders.size() - 1) {
                    activity.pageNum++;
                    activity.loadOrders();
                }
            }
        });
    }

    /**
     * 列表页加载完一页后调用：list 是到当前页为止的全部订单
     */
    public void setData(ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> list, DrugOrderListActivity activity) {
        this.activity = activity;
        // Records the page just shown, which turns the scroll trigger back on.
        loadedPage = activity.pageNum;
        getContentView();
        // The list holds every order up to the current page, so it replaces the old contents
        // instead of being appended.
        orders.clear();
        orders.addAll(list);
        adapter.notifyDataSetChanged();
        showEmpty(orders.size() == 0, "暂无订单", true);
    }

    @Override
    public void onOrderClick(int position) {
        ActivityNavigator.startActivity(DrugOrderDetailsActivity.class, orders.get(position).getOrderNumber());
    }

    @Override
    public void onPayClick(int position) {
        DrugSubmitOrderRes.DrugSubmitOrderDetails order = orders.get(position);
        String status = order.getStatus();
        // Status "0" opens payment with the total, order number and remaining seconds as text. The
        // last extra depends only on whether a station was chosen.
        if (TextUtils.equals("0", status)) {
            String money = order.getOrderSummary().getStrTotalPayable();
            ActivityNavigator.startActivity(DrugPayActivity.class, money, order.getOrderNumber(),
                    order.getInvalidSeconds() + "", order.postStationInfo != null ? "6666" : "");
        } else if (TextUtils.equals("3", status)) {
            // Status "3" passes the whole order to the evaluate page along with its number.
            ActivityNavigator.startActivity(DrugEvaluateActivity.class, order, order.getOrderNumber());
        } else {
            // 确认收货在订单详情页
            ActivityNavigator.startActivity(DrugOrderDetailsActivity.class, order.getOrderNumber());
        }
    }

    @Override
    public void onLogisticsClick(int position) {
        ActivityNavigator.startActivity(DrugQueryLogisticsActivity.class, orders.get(position).getOrderNumber());
    }
}
