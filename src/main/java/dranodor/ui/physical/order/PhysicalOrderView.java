/*
 * Shows the user's physical-exam appointments in a RecyclerView that the host activity fills
 * through setOrders. setOrders may be called before initContent; the data is kept in orders and
 * shows up when initList builds the adapter over that same list. Tapping a row opens the
 * appointment details by id. The action button routes by status string: "0" opens payment with the
 * report price and remaining seconds, and "2" opens the evaluation. Both pass the extra "666".
 */
package dranodor.ui.physical.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;
import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;
import dranodor.ui.activity.physical_examination.PhysicalOrderDetailsActivity;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;
import dranodor.ui.physical.PhysicalOrderAdapter;

/**
 * <p>描述：体检预约列表
 * </p>
 */
public class PhysicalOrderView extends BaseLoadingPage implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private PhysicalOrderAdapter adapter;
    /**
     * Set by the host activity but not used by this view's own code.
     */
    private PhysicalOrderListActivity activity;
    private int pageIndex = 0;
    /**
     * The same list object is handed to the adapter, so refilling it and notifying updates the
     * rows.
     */
    private ArrayList<PhysicalExaminationSaveOrderReq> orders = new ArrayList<>();

    public PhysicalOrderView(Context context) {
        super(context);
    }

    /**
     * Replaces all orders with the given list, which must not be null.
     */
    public void setOrders(ArrayList<PhysicalExaminationSaveOrderReq> list) {
        orders.clear();
        orders.addAll(list);
        Log.e("listDetails ", list.toString());
        // 页面还没建好（列表回得比翻页控件布局早）：数据留在 orders，initContent 建列表时显示
        if (recyclerView == null) {
            return;
        }
        if (orders.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                initList(recyclerView);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_nurse_orders);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        initList(recyclerView);
    }

    /**
     * Any existing adapter is replaced, and the new one binds to the current contents of orders.
     */
    private void initList(RecyclerView rc_data) {
        rc_data.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PhysicalOrderAdapter(orders, context.getResources(), context);
        rc_data.setAdapter(adapter);
        adapter.setListener(new PhysicalOrderAdapter.PhysicalOrderItemListener() {
            @Override
            public void onItemClick(int index) {
                // The id is passed as a string extra to the details activity.
                String id = orders.get(index).getId();
                ActivityNavigator.startActivity(
                        PhysicalOrderDetailsActivity.class,
                        id + "");
            }

            @Override
            public void onActionClick(int index) {
                PhysicalExaminationSaveOrderReq saveOrder = orders.get(index);
                // TextUtils.equals accepts null, so a missing status matches neither branch and
                // the tap does nothing.
                String status = saveOrder.getStatus();
                if (TextUtils.equals("0", status)) {
                    // The price and the remaining seconds are turned into strings by
                    // concatenation; for example, 120 becomes "120".
                    ActivityNavigator.startActivity(
                            NursePayActivity.class,
                            saveOrder.getChangeReportPrice() + "",
                            saveOrder.getId(),
                            saveOrder.getRemainingSeconds() + "",
                            "666");
                } else if (TextUtils.equals("2", status)) {
                    // The evaluation screen gets the id, the extra "1" and the same "666" marker
                    // as the payment call.
                    ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class,
                            saveOrder.getId(),
                            "1",
                            "666");
                }
            }
        });
    }


    /**
     * buildContent only forwards to onContentReady, which does nothing here.
     */
    @Override
    public void buildContent() {
        onContentReady();
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

    @Override
    public void onContentReady() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }


    public void setActivity(PhysicalOrderListActivity activity) {
        this.activity = activity;
    }
}
