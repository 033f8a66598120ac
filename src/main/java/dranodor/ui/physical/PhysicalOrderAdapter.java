/*
 * Shows interpretation orders with a title, status text, report name, service time and price. Each
 * row also has one action button whose label depends on the raw status. Status "0" shows 去支付 and
 * "2" shows 去评价; every other value, including null, hides the button. Row taps and button taps go
 * to separate listener methods with the bound position, so the caller decides what each action
 * means. The orders list belongs to the caller and must stay in step with notify calls.
 */
package dranodor.ui.physical;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;

/**
 * 报告解读订单列表。状态 "0" 待支付显示"去支付"，"2" 待评价显示"去评价"，其他状态不显示按钮。
 */
public class PhysicalOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PhysicalExaminationSaveOrderReq> orders;
    private PhysicalOrderItemListener listener;
    Resources resources;

    public interface PhysicalOrderItemListener {
        void onItemClick(int index);

        void onActionClick(int index);
    }

    public PhysicalOrderAdapter(ArrayList<PhysicalExaminationSaveOrderReq> orders, Resources resources, Context context) {
        this.orders = orders;
        this.resources = resources;
        this.context = context;
    }

    public void setListener(PhysicalOrderItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_physical_order, null);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhysicalExaminationSaveOrderReq order = orders.get(position);
        OrderViewHolder h = (OrderViewHolder) holder;
        h.titleView.setText(order.getOrderTitle());
        // The status text shown comes from getChangeStatus, while the button logic below uses the
        // raw code from getStatus.
        h.statusView.setText(order.getChangeStatus());
        h.nameView.setText(order.getReportName());
        h.timeView.setText(order.getChangeServiceTime());
        // Prefixes a yuan sign, e.g. "12.00" shows as ￥12.00.
        h.priceView.setText("￥" + order.getChangeReportPrice());
        String status = order.getStatus();
        // TextUtils.equals accepts a null status, which then falls to the hidden branch.
        if (TextUtils.equals("0", status)) {
            h.actionView.setVisibility(View.VISIBLE);
            h.actionView.setText("去支付");
        } else if (TextUtils.equals("2", status)) {
            h.actionView.setVisibility(View.VISIBLE);
            h.actionView.setText("去评价");
        } else {
            // Visibility is set in every branch, so a recycled row never keeps the button of an
            // earlier order.
            h.actionView.setVisibility(View.GONE);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        // Attached on every row; while the button is GONE it cannot be tapped, so only "0" and "2"
        // rows fire onActionClick.
        h.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onActionClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, statusView, nameView, timeView, priceView, actionView;

        OrderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            // One view, tv_pay, serves for both the pay and the evaluate label.
            actionView = (TextView) itemView.findViewById(R.id.tv_pay);
        }
    }
}
