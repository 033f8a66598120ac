/*
 * Shows a list of orders, each row holding the order's creation time and an inner RecyclerView of
 * its sub-orders that a SunOrderAdapter fills. Taps inside the inner list are passed on with two
 * indexes: the outer order position and the sub-order position. The listener is read when a tap
 * happens, so setListener may be called before or after binding.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.GetOrderListRes;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list reference, so later edits to that
     * list show after a notify call.
     */
    private ArrayList<GetOrderListRes.OrderList> orders = new ArrayList<GetOrderListRes.OrderList>();
    private Context context;
    private OrderActionListener listener;
    private int selectedPosition = -1;
    Resources resources;

    public OrderAdapter(ArrayList<GetOrderListRes.OrderList> b, Resources res, Context ctx) {
        orders = b;
        context = ctx;
        resources = res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 111 is built, and getItemViewType returns 111 for every position, so each
        // row gets an OrderViewHolder.
        if (viewType == 111) {
            return new OrderViewHolder(View.inflate(context, R.layout.item_nurse_order_father, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).subOrderList.setLayoutManager(new LinearLayoutManager(context));
            GetOrderListRes.OrderList detail = orders.get(position);
            String assessTime = detail.getCreateTimeStr();
            ((OrderViewHolder) holder).timeView.setText(assessTime);

            ArrayList<GetOrderListRes.OrderList.SunOrderList> list = detail.getHomeOrderDetailVoList();
            SunOrderAdapter sunOrderAdapter = new SunOrderAdapter(list, resources, context);
            ((OrderViewHolder) holder).subOrderList.setAdapter(sunOrderAdapter);
            // Each inner callback also carries this row's position as captured at bind time; e.g.
            // tapping pay on the second sub-order of the first order calls onSunPayClick(0, 1).
            sunOrderAdapter.setListener(new SunOrderAdapter.SunOrderActionListener() {
                @Override
                public void onItemClick(int pos) {
                    if (listener != null) {
                        listener.onSunItemClick(position, pos);
                    }
                }

                @Override
                public void onPayClick(int pos) {
                    if (listener != null) {
                        listener.onSunPayClick(position, pos);
                    }
                }

                @Override
                public void onDeleteClick(int pos) {
                    if (listener != null) {
                        listener.onSunDeleteClick(position, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private RecyclerView subOrderList;

        public OrderViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_create_time);
            subOrderList = itemView.findViewById(R.id.rc_sun);
        }
    }

    public void setListener(OrderActionListener back) {
        this.listener = back;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * pos is the order's index in this adapter, and sunpo is the sub-order's index within that
     * order.
     */
    public interface OrderActionListener {
        void onSunItemClick(int pos, int sunpo);
        void onSunPayClick(int pos, int sunpo);
        void onSunDeleteClick(int pos, int sunpo);
    }
}
