/*
 * RecyclerView adapter for the paged order list. When orders is non-empty, one footer row follows
 * them, and its text depends on the loading flag; an empty list shows no rows at all, not even the
 * footer. Order rows report taps through OrderItemListener: the whole row opens details, and the
 * pay label, visible only for status "0", starts payment. The adapter shares the caller's list, so
 * the caller appends a page and then notifies.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.GetOrderListRes;
import com.library.baseui.util.date.DateUtil;

import java.util.ArrayList;

/**
 * 护工月嫂订单列表：服务名、状态、服务时间、实付金额；待支付的显示"立即支付"。
 * 列表底部一行显示"加载中…"或"没有更多了"。
 */
public class SupportOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Separate view type ids that tell order rows apart from the single footer row.
     */
    private static final int TYPE_ORDER = 111;
    private static final int TYPE_FOOT = 112;

    private ArrayList<GetOrderListRes.SupportOrderDetails> orders;
    /**
     * false until setLoading is called, so the footer first reads as no more data.
     */
    private boolean loading;
    private Context context;
    Resources resources;

    public SupportOrderAdapter(ArrayList<GetOrderListRes.SupportOrderDetails> orders, Resources resources, Context context) {
        this.orders = orders;
        this.context = context;
        this.resources = resources;
    }

    /**
     * 底部显示正在加载（true）或已全部加载（false）
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // A full refresh is needed so the footer text updates.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are orders and position size is the footer, e.g. with 3 orders,
        // position 3 is the footer.
        return position < orders.size() ? TYPE_ORDER : TYPE_FOOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row layouts are inflated with a null parent, so the layout_ attributes on their
        // roots are not applied.
        if (viewType == TYPE_FOOT) {
            return new FootViewHolder(View.inflate(context, R.layout.item_support_foot, null));
        }
        return new OrderViewHolder(View.inflate(context, R.layout.item_support_order, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        // Footer rows return early, because the order lookup below would be out of range for them.
        if (hd instanceof FootViewHolder) {
            ((FootViewHolder) hd).textView.setText(loading ? "加载中…" : "没有更多了");
            return;
        }
        OrderViewHolder holder = (OrderViewHolder) hd;
        GetOrderListRes.SupportOrderDetails order = orders.get(position);
        holder.nameView.setText(order.serviceName);
        holder.statusView.setText(order.changeStatus);
        holder.timeView.setText(DateUtil.formatDate(order.serviceTime));
        // actualPayable holds cents and is divided by 100, e.g. "1999" shows 19.99 and "100" shows
        // 1.0; if parsing fails, including for null, the raw text is kept, so "abc" shows ￥ abc
        // and null shows ￥ null.
        String price = order.actualPayable;
        try {
            price = String.valueOf(Double.parseDouble(order.actualPayable) / 100);
        } catch (Exception ignored) {
        }
        holder.priceView.setText("￥ " + price);
        holder.patientView.setText(order.name);
        // Visibility is set on every bind, so a recycled row never keeps a stale pay label.
        holder.payView.setVisibility(TextUtils.equals("0", order.status) ? View.VISIBLE : View.GONE);
        // Both listeners capture the bound position, which is a valid orders index because footer
        // rows never reach this point.
        holder.payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClick(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, e.g. 10 orders give 11 rows; with 0 orders it returns 0, so
        // an empty result shows nothing rather than a lone footer.
        return orders.size() == 0 ? 0 : orders.size() + 1;
    }

    /**
     * While this is null, both kinds of tap are ignored.
     */
    private OrderItemListener listener;

    public void setItemListener(OrderItemListener listener) {
        this.listener = listener;
    }

    public interface OrderItemListener {
        void onDetailClick(int position);

        void onPayClick(int position);
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, statusView, timeView, priceView, patientView, payView;

        OrderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            statusView = itemView.findViewById(R.id.tv_status);
            timeView = itemView.findViewById(R.id.tv_time);
            priceView = itemView.findViewById(R.id.tv_price);
            patientView = itemView.findViewById(R.id.tv_patient);
            payView = itemView.findViewById(R.id.tv_pay);
        }
    }

    /**
     * The footer reuses the tv_name id for its single line of text.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        FootViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
        }
    }
}
