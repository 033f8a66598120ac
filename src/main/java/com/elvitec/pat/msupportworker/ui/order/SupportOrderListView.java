/*
 * Shows a pageable list of support orders, or an empty-state view when there are none. The owning
 * activity pushes rows in through showOrders, and this page keeps them in orderList. A reply can
 * arrive before initContent has built the views, so the replied flag lets initContent show rows
 * that came early. When scrolling comes to rest near the end, the page asks the activity for more
 * through loadOrders unless allLoaded is set. The adapter's detail and pay callbacks open other
 * screens with values from the chosen order. setActivity must be called before initContent, since
 * setupList reads the activity.
 */
package com.elvitec.pat.msupportworker.ui.order;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.GetOrderListRes;
import com.elvitec.pat.msupportworker.ui.activity.SupportOrderDetailsActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportOrderListActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportOrderPayActivity;
import com.elvitec.pat.msupportworker.ui.adapter.SupportOrderAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;

public class SupportOrderListView extends BaseLoadingPage implements View.OnClickListener {

    private View emptyView;

    private int pageIndex = 0;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SupportOrderAdapter adapter;
    private SupportOrderListActivity activity;

    private ArrayList<GetOrderListRes.SupportOrderDetails> orderList = new ArrayList<>();
    private boolean allLoaded = false;
    /**
     * 回复已到：回复先于页面建好时，行先留在 orderList 里，initContent 建好列表后再显示
     */
    private boolean replied = false;

    public SupportOrderListView(Context context) {
        super(context);
    }

    /**
     * Replaces the whole row list rather than appending to it, and records whether no further
     * pages remain; the views update now only if initContent has already run.
     */
    public void showOrders(ArrayList<GetOrderListRes.SupportOrderDetails> listDetails, boolean allLoaded) {
        orderList.clear();
        this.allLoaded = allLoaded;

        orderList.addAll(listDetails);

        Log.e("listDetails ", listDetails.toString());
        replied = true;
        if (recyclerView != null) {
            showRows();
        }
    }

    private void showRows() {
        if (orderList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                setupList(recyclerView);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_support_orders);

        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);

        setupList(recyclerView);
        if (replied) {
            showRows();
        }
    }

    /**
     * Expects activity to be set, because the adapter is built with its resources and with it as
     * context; the adapter is made once over orderList, and later calls only notify it.
     */
    private void setupList(RecyclerView recyclerView) {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        if (adapter == null) {
            adapter = new SupportOrderAdapter(orderList, activity.getResources(), activity);
            adapter.setItemListener(new SupportOrderAdapter.OrderItemListener() {
                @Override
                public void onDetailClick(int position) {
                    // The order id is handed to the detail screen as a string.
                    ActivityNavigator.startActivity(SupportOrderDetailsActivity.class,
                            orderList.get(position).id + "");
                }

                @Override
                public void onPayClick(int position) {
                    GetOrderListRes.SupportOrderDetails details = orderList.get(position);
                    // The pay screen gets the payable amount, the id and the remaining seconds as
                    // a string.
                    ActivityNavigator.startActivity(SupportOrderPayActivity.class,
                            details.actualPayable, details.id, details.remainingSeconds + "");
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // load the next page once scrolling stops near the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView's idle state. With 20 rows, a last fully visible index
                // of 18 passes 18 >= 20 - 2 and triggers a load; with no rows the position is -1,
                // which still passes -1 >= -2.
                if (newState == 0 && layoutManager.findLastCompletelyVisibleItemPosition() >= orderList.size() - 2) {
                    if (!allLoaded) {
                        // Marks the adapter as loading before asking the activity for the next
                        // page; when allLoaded is set the flag is cleared instead and no request
                        // is made.
                        adapter.setLoading(true);
                        activity.loadOrders();
                    } else {
                        adapter.setLoading(false);
                    }
                }
            }
        });
    }

    @Override
    public void buildContent() {
        onContentReady();
    }

    @Override
    public void onContentReady() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    public void setActivity(SupportOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {
    }
}
