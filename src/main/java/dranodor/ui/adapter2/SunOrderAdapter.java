/*
 * Renders the sub-orders inside one order row. Each row shows the service time (or 待选择, "to be
 * chosen", when none is set), the fee as 服务费…元 and the service name. It also shows a status label
 * whose color and buttons depend on a numeric status code. OrderAdapter builds one instance per
 * order row and relays its three callbacks with the order's position added. Every bind sets all
 * three click listeners again, so the positions they report are those of the latest bind.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.GetOrderListRes;

public class SunOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list reference here; the row count follows that list's
     * size.
     */
    private ArrayList<GetOrderListRes.OrderList.SunOrderList> orders = new ArrayList<GetOrderListRes.OrderList.SunOrderList>();
    private Context context;
    private SunOrderActionListener listener;
    private int selectedPosition = -1;
    Resources resources;

    public SunOrderAdapter(ArrayList<GetOrderListRes.OrderList.SunOrderList> b, Resources res, Context ctx) {
        orders = b;
        context = ctx;
        resources = res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 111 is built, and getItemViewType returns it for every position.
        if (viewType == 111) {
            return new SunOrderViewHolder(View.inflate(context, R.layout.item_nurse_order_list, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SunOrderViewHolder) {
            GetOrderListRes.OrderList.SunOrderList detail = orders.get(position);
            String assessTime = detail.getDoorDateStr();
            // isEmpty covers both a null and an empty door date, and both show 待选择.
            if (TextUtils.isEmpty(assessTime)) {
                ((SunOrderViewHolder) holder).timeView.setText("待选择");
            } else {
                ((SunOrderViewHolder) holder).timeView.setText(assessTime);
            }
            detail.getActualPayable();
            detail.getIsMedicalTool();
            // The fee text is shown as returned; e.g. "50" renders as 服务费50元.
            String fee = detail.getActualPayableChange();
            detail.getAmount();
            ((SunOrderViewHolder) holder).feeView.setText("服务费" + fee + "元");
            String typeStr = detail.getServiceName();
            ((SunOrderViewHolder) holder).nameView.setText(typeStr);
            // Appending "" turns the status into text for the string codes below. The delete
            // button is hidden first, and only codes 0, 5 and 6 show it again. Code 0 shows a 立即支付
            // ("pay now") button, 3 shows 评价 ("review") and 8 shows 预约 ("book"). Codes 1, 2, 4, 7,
            // 9, 10 and 11 only set the color and hide payLayout. Codes 3, 5, 6, 7, 8 and 9 use
            // grey #888888, the rest #D68839. A code outside 0–11 sets neither, so color and
            // payLayout keep the values of the holder's previous bind.
            String status = detail.getStatus() + "";
            // Read only in the status 8 branch.
            String isAppointment = detail.getIsAppointmentService();
            ((SunOrderViewHolder) holder).deleteView.setVisibility(View.GONE);
            //按订单状态码设置状态颜色和按钮
            if (TextUtils.equals(status, "0")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).payView.setText("立即支付");
                ((SunOrderViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).payView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, "2")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, "1")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, "3")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#888888"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).payView.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).payView.setText("评价");
            } else if (TextUtils.equals(status, "4")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, "5")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#888888"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).payView.setVisibility(View.GONE);
                ((SunOrderViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, "6")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#888888"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).payView.setVisibility(View.GONE);
                ((SunOrderViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, "7")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#888888"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, "8")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#888888"));
                // For status 8 the button row shows only when the appointment flag is exactly "1";
                // payView is set to 预约 and made visible either way, so it appears once its row is
                // visible.
                if (TextUtils.equals("1", isAppointment)) {
                    ((SunOrderViewHolder) holder).payLayout.setVisibility(View.VISIBLE);
                } else {
                    ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
                }
                ((SunOrderViewHolder) holder).payView.setText("预约");
                ((SunOrderViewHolder) holder).payView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, "9")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#888888"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, "10")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, "11")) {
                ((SunOrderViewHolder) holder).typeView.setTextColor(Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).payLayout.setVisibility(View.GONE);
            }
            ((SunOrderViewHolder) holder).typeView.setText(detail.getStatusText());

            ((SunOrderViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A tap on the row body is reported as onItemClick with the position
                        // captured at this bind.
                        listener.onItemClick(position);
                    }
                }
            });

            ((SunOrderViewHolder) holder).payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The same callback fires whatever the button shows (立即支付, 评价 or 预约); it
                        // carries only the position, not which action was displayed.
                        listener.onPayClick(position);
                    }
                }
            });

            ((SunOrderViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A tap on delete, which only codes 0, 5 and 6 make visible, is reported
                        // as onDeleteClick.
                        listener.onDeleteClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class SunOrderViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView, typeView, nameView, payView, deleteView, feeView;
        private View contentLayout, payLayout;

        public SunOrderViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_service_time);
            typeView = itemView.findViewById(R.id.tv_type);
            nameView = itemView.findViewById(R.id.tv_service_name);
            payView = itemView.findViewById(R.id.tv_pay);
            deleteView = itemView.findViewById(R.id.tv_delete);
            feeView = itemView.findViewById(R.id.tv_service_fee);
            contentLayout = itemView.findViewById(R.id.ll_content);
            payLayout = itemView.findViewById(R.id.rv_pay);
        }
    }

    public void setListener(SunOrderActionListener back) {
        this.listener = back;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * pos is the sub-order's index in this adapter's list; OrderAdapter adds the order's index
     * before passing it on.
     */
    public interface SunOrderActionListener {
        void onItemClick(int pos);
        void onPayClick(int pos);
        void onDeleteClick(int pos);
    }
}
