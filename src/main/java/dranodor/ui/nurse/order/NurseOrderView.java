/*
 * Lists nurse orders, where each order holds a list of sub-orders rendered by OrderAdapter. The
 * host activity supplies the data through setOrders and must call setActivity before a delete is
 * tapped. Adapter callbacks report a parent index and a child index, which pick one sub-order from
 * orders. A sub-order tap opens its details. The action button routes by status: 0 opens payment,
 * 3 opens the evaluation and 8 opens the change-order screen. Delete is handed to the activity for
 * confirmation.
 */
package dranodor.ui.nurse.order;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;
import dranodor.net.res.nurse.GetOrderListRes;
import dranodor.ui.activity.nurse.ChangeOrderActivity;
import dranodor.ui.activity.nurse.NurseOrderActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;
import dranodor.ui.activity.nurse.OrderDetailsActivity;
import dranodor.ui.adapter2.OrderAdapter;

public class NurseOrderView extends BaseLoadingPage implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private OrderAdapter adapter;
    /**
     * Host activity; it is used only to confirm deletes.
     */
    private NurseOrderActivity activity;
    private int pageIndex = 0;
    /**
     * Shared by reference with the adapter, so setOrders refills it in place.
     */
    private ArrayList<GetOrderListRes.OrderList> orders = new ArrayList<>();

    public NurseOrderView(Context context) {
        super(context);
    }

    /**
     * Replaces all orders with the given list, which must not be null. recyclerView is used
     * without a null check, so this must run after initContent.
     */
    public void setOrders(ArrayList<GetOrderListRes.OrderList> list) {
        orders.clear();
        orders.addAll(list);
        Log.e("listDetails ", list.toString());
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
     * The adapter indexes into the same orders list, so the parent and child indices in its
     * callbacks match the positions in that list.
     */
    private void initList(RecyclerView rc_data) {
        rc_data.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderAdapter(orders, context.getResources(), context);
        rc_data.setAdapter(adapter);
        adapter.setListener(new OrderAdapter.OrderActionListener() {
            @Override
            public void onSunItemClick(int parentIndex, int childIndex) {
                // The sub-order object itself is passed as the extra, not its id.
                ActivityNavigator.startActivity(
                        OrderDetailsActivity.class,
                        orders
                                .get(parentIndex)
                                .getHomeOrderDetailVoList()
                                .get(childIndex));
            }

            @Override
            public void onSunPayClick(int parentIndex, int childIndex) {
                GetOrderListRes.OrderList.SunOrderList sunOrder =
                                orders.get(parentIndex)
                                        .getHomeOrderDetailVoList()
                                        .get(childIndex);
                // Statuses other than 0, 3 and 8 make the button do nothing.
                int status = sunOrder.getStatus();
                if (status == 0) {
                    // The remaining seconds are passed as a string; for example, 900 becomes
                    // "900".
                    ActivityNavigator.startActivity(
                            NursePayActivity.class,
                            sunOrder.getActualPayableChange(),
                            sunOrder.getId(),
                            "" + sunOrder.getRemainingSeconds(),
                            sunOrder.getIsWelfareUser());
                } else if (status == 3) {
                    // The evaluation screen gets the sub-order id and the extra "1".
                    ActivityNavigator.startActivity(NurseServiceEvaluateActivity.class, sunOrder.getId(), "1");
                } else if (status == 8) {
                    ActivityNavigator.startActivity(ChangeOrderActivity.class, sunOrder.getId());
                }
            }

            @Override
            public void onSunDeleteClick(int parentIndex, int childIndex) {
                GetOrderListRes.OrderList.SunOrderList sunOrder =
                                orders.get(parentIndex)
                                        .getHomeOrderDetailVoList()
                                        .get(childIndex);
                // Throws a NullPointerException if setActivity was never called.
                activity.confirmDelete(sunOrder.getId());
            }
        });
    }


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


    public void setActivity(NurseOrderActivity activity) {
        this.activity = activity;
    }
}
