/*
 * Lists orders. Each order row contains a nested drug list, a status label and action buttons, and
 * an optional footer row shows load-more progress. The loadingMore and hasNoMore flags together
 * control whether getItemCount adds one footer slot, and getItemViewType marks that last slot as
 * type 112. When the footer is bound, its views are stored in adapter fields, so setLoadingMore
 * can stop the spinner animation without waiting for a rebind. Taps on an order, on its drugs, or
 * on its pay or logistics buttons are passed to OrderActionListener as the order's position.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;

import java.util.ArrayList;
import java.util.List;

import com.library.baseui.util.date.DateUtil;
import lib.utils.common.CommonUtil;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference; an index equal to its size
     * means the footer slot.
     */
    private ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orders = new ArrayList();
    private int position = 0;
    private Context context;
    Resources resources;
    /**
     * Passed to each nested DrugAdapter as its display type. This class has no setter for it, so
     * it stays "1".
     */
    private String sortType = "1";

    public OrderListAdapter(ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orders, Resources resources,Context context) {
        this.orders = orders;
        this.context = context;
        this.resources = resources;
    }

    private OrderActionListener listener;

    /**
     * Either this flag or hasNoMore being true adds the footer row; loadingMore takes priority
     * when the footer is bound.
     */
    private boolean loadingMore = false;
    private boolean hasNoMore = false;

    // 底部加载更多视图，由 LoadMoreViewHolder 赋值
    private TextView loadMoreText;
    /**
     * Points to the views of the most recently bound footer, or is null before any footer has been
     * bound.
     */
    private View loadMoreView;

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 orders and loadingMore true there are 11 items; positions 0 to 9 are
        // orders (111) and position 10 is the footer (112).
        if (loadingMore) {
            if (position < orders.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (hasNoMore) {
            if (position < orders.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            // With neither flag set there is no footer slot, so every position is an order.
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflating with a null root means the row's root XML layout attributes have no parent
            // to resolve against.
            return new OrderViewHolder(View.inflate(context, R.layout.item_drug_order_list1, null));
        }else if(viewType == 112){
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (h instanceof OrderViewHolder) {
            DrugSubmitOrderRes.DrugSubmitOrderDetails order = orders.get(position);

            // Flattens the drugs of every group in this order into one list, so the nested list
            // shows them together. getOrderGroup must not return null.
            ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugs = new ArrayList();
            List<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> orderGroup = order.getOrderGroup();
            for (int i = 0; i < orderGroup.size(); i++) {
                DrugAddToCenterRes.AddToCenter.ShoppingCartInfos shoppingCartInfos = orderGroup.get(i);
                List<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugsInfo = shoppingCartInfos.getDrugsInfo();
                drugs.addAll(drugsInfo);
            }

            if (drugs.size() > 0) {
                ((OrderViewHolder) h).drugRecyclerView.setVisibility(View.VISIBLE);
                // A new nested adapter and layout manager are created on every bind, replacing
                // whatever a recycled holder showed before.
                DrugAdapter drugAdapter = new DrugAdapter(drugs, resources,context);
                ((OrderViewHolder) h).drugRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                drugAdapter.setDisplayType(sortType);
                ((OrderViewHolder) h).drugRecyclerView.setAdapter(drugAdapter);
                // A tap on any drug inside the order is reported as a tap on the whole order.
                drugAdapter.setOnDrugAdapterListener(new DrugAdapter.DrugAdapterListener() {
                    @Override
                    public void onItemClick(int index, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsData) {
                        if (null != listener) {
                            listener.onOrderClick(position);
                        }
                    }

                    @Override
                    public void onAmountChanged(int index, int amount) {

                    }
                });
            } else {
                ((OrderViewHolder) h).drugRecyclerView.setVisibility(View.GONE);
            }


            ((OrderViewHolder) h).titleView.setText(order.getTitle());

            // The summary must not be null; it supplies both the payable total and the item count
            // shown.
            DrugAddToCenterRes.AddToCenter.CartSummary orderSummary = order.getOrderSummary();
            ((OrderViewHolder) h).priceView.setText("￥" + orderSummary.getStrTotalPayable());

            ((OrderViewHolder) h).amountView.setText("共" + orderSummary.getAmount() + "件商品，小计：");

            //订单详情
            ((OrderViewHolder) h).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onOrderClick(position);
                    }
                }
            });

            //付款按钮
            ((OrderViewHolder) h).payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPayClick(position);
                    }
                }
            });

            //查询物流
            ((OrderViewHolder) h).logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onLogisticsClick(position);
                    }
                }
            });

            // The pay button always calls onPayClick whatever its label (pay, confirm receipt,
            // review), so the listener has to check the order's status to act correctly.
            String status = order.getStatus();
            if (TextUtils.equals("0", status)) {
                //代付款
                ((OrderViewHolder) h).payLayout.setVisibility(View.VISIBLE);
                ((OrderViewHolder) h).logisticsButton.setVisibility(View.GONE);
                ((OrderViewHolder) h).payButton.setText("付款");
            } else if (TextUtils.equals("2", status)) {
                //代收货
                ((OrderViewHolder) h).payButton.setText("确认收货");
                ((OrderViewHolder) h).payLayout.setVisibility(View.VISIBLE);
                ((OrderViewHolder) h).logisticsButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("3", status)) {
                //代评价
                ((OrderViewHolder) h).payButton.setText("评价");
                ((OrderViewHolder) h).payLayout.setVisibility(View.VISIBLE);
                ((OrderViewHolder) h).logisticsButton.setVisibility(View.GONE);
            } else {
                ((OrderViewHolder) h).payLayout.setVisibility(View.GONE);
            }

            ((OrderViewHolder) h).stateView.setText(order.getStrStatus());
        }else if(h instanceof LoadMoreViewHolder){
            // The adapter keeps the views of the footer holder being bound, so setLoadingMore can
            // reach them later.
            loadMoreText = ((LoadMoreViewHolder) h).loadMoreText;
            loadMoreView = ((LoadMoreViewHolder) h).loadMoreView;

            // If both flags are true, the loading state is shown. When hasNoMore is set, the
            // spinner is stopped and hidden before the end-of-list text is shown.
            if(loadingMore){

                loadMoreText.setText("正在加载...");
                loadMoreView.setVisibility(View.VISIBLE);

                CommonUtil.startLoadingAnimation(loadMoreView);
            }else if(hasNoMore){

                loadMoreView.clearAnimation();
                loadMoreView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {

        // Adds exactly one slot for the footer when either flag is set.
        if(loadingMore||hasNoMore){

            return orders.size()+1;
        }
        return orders.size();
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Turning loading off stops the spinner on the last bound footer right away, then rebinds
     * everything; if hasNoMore is also false, the footer slot disappears.
     */
    public void setLoadingMore(boolean loadingMore){

        this.loadingMore = loadingMore;
        if(!this.loadingMore && loadMoreView != null){

            loadMoreView.clearAnimation();
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so the footer slot appears or disappears with the new value.
     */
    public void setHasNoMore(boolean hasNoMore){

        this.hasNoMore = hasNoMore;
        notifyDataSetChanged();
    }

    /**
     * Each position here is an index into the orders list, never the footer slot.
     */
    public interface OrderActionListener {
        void onOrderClick(int position);

        void onPayClick(int position);

        void onLogisticsClick(int position);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private final View contentLayout;
        private final TextView priceView;
        private final TextView amountView;
        private final TextView payButton;
        private final TextView logisticsButton;

        private final TextView stateView;
        private final RecyclerView drugRecyclerView;
        private final View payLayout;

        public OrderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);

            priceView = view.findViewById(R.id.tv_price);
            amountView = view.findViewById(R.id.tv_amount);
            payButton = view.findViewById(R.id.tv_pay);
            logisticsButton = view.findViewById(R.id.tv_query_logistics);
            stateView = view.findViewById(R.id.tv_state);
            drugRecyclerView = view.findViewById(R.id.rc_drug);
            contentLayout = view.findViewById(R.id.ll_content);
            payLayout = view.findViewById(R.id.rl_pay);
        }
    }

    /**
     * Each footer holder keeps its own footer views, which the adapter takes when it binds the
     * footer.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder{
        private final TextView loadMoreText;
        private final View loadMoreView;
        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreText = view.findViewById(R.id.tv_bottom);
            loadMoreView = view.findViewById(R.id.iv_loading);
        }
    }
}
