/*
 * Shows a list of order time groups. Each row holds a time label and a nested, non-scrolling list
 * of that group's orders, built with a NurseOrderAdapter. Every bind creates a fresh inner adapter
 * from the group's list and wires its callbacks to the single OnOrderTimeActionListener set
 * through setListener. The callbacks map across names: order click goes to onOrderClick, service
 * click to onServiceClick, pay click to onOrderAction and delete click to onPayClick. The
 * constructor keeps the caller's list itself rather than a copy, so changes to it appear once the
 * caller notifies the adapter.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import modulebase.util.common.LogUtil;

/**
 * 订单时间adapter
 */
public class OrderTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetNurseOrderListRes.OrderTimeListObj> orderTimes = new ArrayList<>();
    private Activity activity;
    Resources resources;
    private int selectedIndex = -1;
    /**
     * Optional, since every forwarded callback checks it for null. Events are dropped until
     * setListener is called.
     */
    private OnOrderTimeActionListener listener;


    public OrderTimeAdapter(ArrayList<GetNurseOrderListRes.OrderTimeListObj> orders,
                            Resources resources, Activity activity) {
        this.orderTimes = orders;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType reports 111 for every position, so this branch always builds the holder.
        if (viewType ==111) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nurse_order_father2, null);
            holder = new OrderTimeViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderTimeViewHolder) {
            ((OrderTimeViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            GetNurseOrderListRes.OrderTimeListObj order = orderTimes.get(position);
           ((OrderTimeViewHolder) holder).timeView.setText(order.sTime);
            ArrayList<GetNurseOrderListRes.OrderListObj> orders = order.list;
            // A new inner adapter is made on each bind, so the nested list always reflects the
            // group's current order list.
            NurseOrderAdapter orderAdapter = new NurseOrderAdapter(orders, resources, activity);
           ((OrderTimeViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                // Rows take full width and wrap their height. Vertical scrolling is turned off, so
                // the nested list lays out all its orders and the outer list does the scrolling.
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            ((OrderTimeViewHolder) holder).recyclerView.setAdapter(orderAdapter);

            // Each callback passes the inner adapter's position and item straight through, except
            // the delete case below.
            orderAdapter.setListener(new NurseOrderAdapter.OrderActionListener() {
                @Override
                public void onOrderClicked(int position, GetNurseOrderListRes.OrderListObj order) {
                    if (listener != null) {
                        listener.onOrderClick(position,order);
                    }
                }

                @Override
                public void onServiceClicked(int position, GetNurseOrderListRes.OrganizationServiceObj service) {
                    if (listener != null) {
                        listener.onServiceClick(position,service);
                    }
                }

                @Override
                public void onPayClicked(int position, GetNurseOrderListRes.OrderListObj order) {
                    if (listener != null) {
                        listener.onOrderAction(position,order);
                    }
                }

                // reports the position of the time group, not of the order inside it
                @Override
                public void onDeleteClicked(int orderPosition, GetNurseOrderListRes.OrderListObj order) {
                    // Logs the whole order as JSON before forwarding.
                    LogUtil.log("pay ",new Gson().toJson(order));
                    if (listener != null) {
                        listener.onPayClick(position ,order);
                    }
                }

            });

        }
    }



    @Override
    public int getItemCount() {
        // One row per time group; an empty list shows nothing.
        return orderTimes.size();
    }

    /**
     * Holds the group's time label and the nested order list, both found in
     * item_nurse_order_father2.
     */
    public static class OrderTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private RecyclerView recyclerView;
        public OrderTimeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_create_time);
            recyclerView = itemView.findViewById(R.id.rc_sun);
        }
    }

    public void setListener(OnOrderTimeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;

    }
    /**
     * Receives events from the nested order rows. The position is the inner row's index, except in
     * onPayClick, where it is the time group's index.
     */
    public interface OnOrderTimeActionListener {
        void onOrderClick(int position, GetNurseOrderListRes.OrderListObj order);
        void onServiceClick(int position, GetNurseOrderListRes.OrganizationServiceObj service);
        void onOrderAction(int position, GetNurseOrderListRes.OrderListObj order);
        void onPayClick(int position, GetNurseOrderListRes.OrderListObj order);


    }
}
