/*
 * Shows one row per organization in an order, with its classification name, a person count and
 * amount due, and a non-scrolling nested list driven by an OrderDetailsAdapter. Each bind builds
 * that inner adapter from the row's detailList and hands it displayType, the row's order number,
 * the parent order status and the row status. setDisplayType and setOrderStatus store their value
 * and call notifyDataSetChanged, so every row rebinds with it. Row taps and inner service taps go
 * to the OnOrderClickListener with the organization's position. A refund from the inner list opens
 * RefundActivity2 directly.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.nurse2.RefundActivity2;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;

/**
 * 机构的适配器
 */
public class OrganizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj> orders = new ArrayList<>();
    private Activity activity;
    Resources resources;
    private int selectedIndex = -1;
    /**
     * Passed to each inner OrderDetailsAdapter as its order type. It stays at 2 until
     * setDisplayType changes it.
     */
    public int displayType =2;
    private OnOrderClickListener listener;
    /**
     * Set through setOrderStatus and passed unchanged to every inner adapter, alongside each row's
     * own status.
     */
    public String orderStatus;//大的订单的状态

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
        notifyDataSetChanged();
    }

    public OrganizationAdapter(ArrayList<GetNurseOrderListRes.OrganizationServiceObj> orders,
                               Resources resources, Activity activity) {
        this.orders = orders;
        this.activity = activity;
        this.resources = resources;
    }
    public void setOrderStatus(String status) {
        this.orderStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns 111, so a holder is always created here.
        if (viewType==111) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_nurse_order_details_list1, parent,false);
            holder = new OrganizationViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrganizationViewHolder) {
            GetNurseOrderListRes.OrganizationServiceObj order = orders.get(position);
            ((OrganizationViewHolder) holder).nameView.setText(order.classificationName);
            ((OrganizationViewHolder) holder).recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity){
                // Vertical scrolling is disabled so the inner list expands inside its row instead
                // of scrolling on its own.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

            });
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = order.detailList;
            OrderDetailsAdapter adapter = new OrderDetailsAdapter(detailList, resources, activity);
            adapter.setOrderType(displayType);
            // Logs the order number as JSON before passing it on.
            LogUtil.log("mOrderNumber 11  ",new Gson().toJson(order.orderNumber));
            adapter.setOrderNumber(order.orderNumber);//订单号
            adapter.setState(orderStatus, order.status);//大的订单的状态
            ((OrganizationViewHolder) holder).recyclerView.setAdapter(adapter);

            GetNurseOrderListRes.MainOrderSummary summaryEntity = order.summaryEntity;
            // A missing summary clears both texts, so a recycled row does not keep the previous
            // organization's figures.
            if (summaryEntity != null) {
                int totalUser = summaryEntity.totalUser;
                ((OrganizationViewHolder) holder).countView.setText("共" + totalUser + "人次 应付合计：");
                 // Amounts are in hundredths and are shown divided by 100 as a double, so 1250
                 // shows as ￥12.5 and 1200 as ￥12.0.
                 double  price = summaryEntity.actuallyAmount;

                 ((OrganizationViewHolder) holder).priceView.setText("￥"+(price/100d));

            } else {
                ((OrganizationViewHolder) holder).countView.setText("");
                ((OrganizationViewHolder) holder).priceView.setText("");
            }
            // the callbacks report this organization's own position, not the inner item's
            adapter.setItemListener(new OrderDetailsAdapter.OrderDetailsListener() {
                @Override
                public void onServiceClick(int servicePosition, GetNurseOrderListRes.OrganizationServiceObj2 service) {
                    if (listener != null) {
                        listener.onOrderClick(position,orders.get(position) );

                    }
                }

                @Override
                public void onPersonsRefund(int refundPosition, ArrayList<PersonRes.PersonDetails> persons) {
                    // Reads the organization at the bound position. It then passes the selected
                    // persons, the constant "3", the main order id, order id, business type and
                    // order number to the refund screen.
                    GetNurseOrderListRes.OrganizationServiceObj orderObj = orders.get(position);
                    LogUtil.log("mOrderNumber ee   ",new Gson().toJson(orderObj.orderNumber));
                    ActivityNavigator.startActivity(RefundActivity2.class,persons,"3"
                            ,orderObj.mainOrderId
                            ,orderObj.orderId
                            ,orderObj.businessType
                     ,orderObj.orderNumber);
                }
            });
            ((OrganizationViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                // Tapping the row body reports the same event as tapping an inner service.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClick(position,orders.get(position) );

                    }
                }
            });



        }
    }



    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class OrganizationViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final TextView priceView;
        private final RecyclerView recyclerView;
        private final View contentView;
        public OrganizationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_num);
            priceView = itemView.findViewById(R.id.tv_price_actual);
            recyclerView = itemView.findViewById(R.id.rc_data);
            contentView = itemView.findViewById(R.id.ll_content);

        }
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;

    }
    /**
     * Single callback. The position is the organization row's index, and service is that row's
     * object from the list.
     */
    public interface OnOrderClickListener {
        void onOrderClick(int position, GetNurseOrderListRes.OrganizationServiceObj service);

    }
}
