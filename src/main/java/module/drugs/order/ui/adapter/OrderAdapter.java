/*
 * Adapter for an order list with an optional loading row at the end. getItemCount adds one row
 * while loading is true, and getItemViewType tells the two kinds apart by comparing the position
 * with the order count. Each order row shows the order's fields, shows or hides four action views
 * from the order's status and flags, and builds a nested OrderDrugAdapter for its drugs. Every
 * tap, including a drug's consult tap, goes to one OnItemActionListener by position.
 */
package module.drugs.order.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.SaveOrderRes;

import java.util.ArrayList;

import module.drug.app.ui.adapter.OrderDrugAdapter;

/**
 * 便捷配药订单列表：按订单的状态和标志显示付款（status 0）、删除、评价、查物流按钮；
 * 加载更多时末尾多一行“正在加载...”
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SaveOrderRes.PreOrderObj> orders;
    private Context context;
    private Resources resources;
    /**
     * When true, one extra row follows the last order.
     */
    private boolean loading;
    private OnItemActionListener listener;

    public OrderAdapter(ArrayList<SaveOrderRes.PreOrderObj> orders, Resources resources, Context context) {
        this.orders = orders;
        this.resources = resources;
        this.context = context;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Full refresh, because the item count changes by one.
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 orders and loading on, the count is 6; positions 0 to 4 get type 111 and
        // position 5 gets type 112.
        return position < orders.size() ? 111 : 112;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 112) {
            // Plain anonymous holder: the loading row has nothing to bind.
            return new RecyclerView.ViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null)) {
            };
        }
        return new OrderHolder(View.inflate(context, R.layout.mbjpy_item_order, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (!(h instanceof OrderHolder)) {
            // The loading row returns here, before orders.get would be called past the end of the
            // list.
            return;
        }
        OrderHolder holder = (OrderHolder) h;
        SaveOrderRes.PreOrderObj order = orders.get(position);
        holder.numberView.setText(order.orderNumber);
        holder.statusView.setText(order.statusDesc);
        holder.hosView.setText(order.hosName);
        holder.priceView.setText("\uffe5" + order.totalPayable);
        // Pay shows only for status 0; TextUtils.equals also accepts a null status.
        holder.payView.setVisibility(TextUtils.equals("0", order.status) ? View.VISIBLE : View.GONE);
        holder.deleteView.setVisibility(order.deleteFlag ? View.VISIBLE : View.GONE);
        holder.evaluateView.setVisibility(order.reviewFlag ? View.VISIBLE : View.GONE);
        holder.transView.setVisibility(order.expressViewFlag ? View.VISIBLE : View.GONE);
        // A null detail list shows as an empty drug list.
        ArrayList<SaveOrderRes.OrderDrugObj> drugs = order.detailList == null ? new ArrayList<SaveOrderRes.OrderDrugObj>() : order.detailList;
        holder.drugList.setLayoutManager(new LinearLayoutManager(context));
        // A new layout manager and nested adapter are built on every bind, so nothing from a
        // recycled row carries over.
        OrderDrugAdapter drugAdapter = new OrderDrugAdapter(drugs, resources, context);
        drugAdapter.setListener(new OrderDrugAdapter.Listener() {
            @Override
            public void onItemClick(int index) {
                if (listener != null) {
                    // position is the order's index, and index is the drug's index within that
                    // order.
                    listener.onConsultClick(position, index);
                }
            }

            @Override
            public void onItemLongClick(int index) {
            }
        });
        holder.drugList.setAdapter(drugAdapter);
        // One listener serves all five views and tells them apart by view id.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, every tap is ignored.
                if (listener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.tv_pay) {
                    listener.onPayClick(position);
                } else if (id == R.id.tv_delete) {
                    listener.onDeleteClick(position);
                } else if (id == R.id.tv_evaluate) {
                    listener.onEvaluateClick(position);
                } else if (id == R.id.tv_trans) {
                    listener.onTransClick(position);
                } else {
                    // Any other id, which here can only be the row itself, is reported as an item
                    // click.
                    listener.onItemClick(position);
                }
            }
        };
        holder.payView.setOnClickListener(click);
        holder.deleteView.setOnClickListener(click);
        holder.evaluateView.setOnClickListener(click);
        holder.transView.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // Matches getItemViewType: the extra row exists only while loading is true.
        return orders.size() + (loading ? 1 : 0);
    }

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onPayClick(int position);

        void onEvaluateClick(int position);

        void onTransClick(int position);

        /**
         * 点订单里某个药品：看它的问诊记录
         */
        void onConsultClick(int parentPosition, int position);
    }

    /**
     * Looks up the row's text views and its nested drug list once per inflated row.
     */
    static class OrderHolder extends RecyclerView.ViewHolder {
        TextView numberView, statusView, hosView, priceView, payView, deleteView, evaluateView, transView;
        RecyclerView drugList;

        OrderHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            hosView = (TextView) itemView.findViewById(R.id.tv_hos);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            payView = (TextView) itemView.findViewById(R.id.tv_pay);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            evaluateView = (TextView) itemView.findViewById(R.id.tv_evaluate);
            transView = (TextView) itemView.findViewById(R.id.tv_trans);
            drugList = (RecyclerView) itemView.findViewById(R.id.rc_drug);
        }
    }
}
