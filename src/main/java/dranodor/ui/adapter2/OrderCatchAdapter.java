/*
 * Lists the payment records of one order detail, each row showing amount, reason and a status
 * text. A record whose pay status is "0" is drawn in #D68839 with the text 去支付 ("go pay"). Any
 * other record is grey and shows the server's status text, with a channel name in front for three
 * known pay providers. A tap on the status text reports the row position to the listener set with
 * setListener.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.GetOrderDetailsRes;

public class OrderCatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> orderCatches = new ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch>();
    private Activity activity;
    private OrderCatchClickListener listener;
    private int selectedPosition = -1;
    Resources resources;

    public OrderCatchAdapter(ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> b, Resources res, Activity ac) {
        orderCatches = b;
        activity = ac;
        resources = res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 111 is built, and getItemViewType returns it for every row.
        if (viewType == 111) {
            return new OrderCatchAdapter.OrderCatchViewHolder(View.inflate(activity, R.layout.item_nurse_repay, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderCatchAdapter.OrderCatchViewHolder) {

            GetOrderDetailsRes.GetOrderDetails.OrderCatch orderCatch = orderCatches.get(position);
            // TextUtils.equals accepts a null pay status, which goes to the grey branch like any
            // code other than "0".
            if (TextUtils.equals("0", orderCatch.getPayStatus())) {
                ((OrderCatchAdapter.OrderCatchViewHolder) holder).statusView.setTextColor(Color.parseColor("#D68839"));
                ((OrderCatchAdapter.OrderCatchViewHolder) holder).moneyView.setTextColor(Color.parseColor("#D68839"));
                ((OrderCatchViewHolder) holder).statusView.setText("去支付");
            } else {
                ((OrderCatchViewHolder) holder).statusView.setTextColor(Color.parseColor("#888888"));
                ((OrderCatchViewHolder) holder).moneyView.setTextColor(Color.parseColor("#888888"));
                ((OrderCatchViewHolder) holder).statusView.setText(orderCatch.getPayStatusText());

                //有支付渠道时在状态前加上渠道名
                if (!TextUtils.isEmpty(orderCatch.payProvider)) {
                    // Only ONACCOUNT, ALIPAY and WECHATPAY add a prefix (挂账, 支付宝, 微信); e.g. ALIPAY
                    // with status text S shows 支付宝S, while any other provider keeps the plain
                    // status text set just above.
                    if (TextUtils.equals("ONACCOUNT", orderCatch.payProvider)) {
                        ((OrderCatchViewHolder) holder).statusView.setText("挂账" + orderCatch.getPayStatusText());
                    } else if (TextUtils.equals("ALIPAY", orderCatch.payProvider)) {
                        ((OrderCatchViewHolder) holder).statusView.setText("支付宝" + orderCatch.getPayStatusText());
                    } else if (TextUtils.equals("WECHATPAY", orderCatch.payProvider)) {
                        ((OrderCatchViewHolder) holder).statusView.setText("微信" + orderCatch.getPayStatusText());
                    }
                }
            }
            ((OrderCatchViewHolder) holder).moneyView.setText("￥" + orderCatch.getPayMoneyChange());
            ((OrderCatchViewHolder) holder).reasonView.setText(orderCatch.getReason());

            ((OrderCatchAdapter.OrderCatchViewHolder) holder).statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is wired on every row, paid or not, and reports the position
                    // captured at this bind.
                    if (listener != null) {
                        listener.onPayClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orderCatches.size();
    }

    public static class OrderCatchViewHolder extends RecyclerView.ViewHolder {

        private TextView moneyView, statusView, reasonView;

        public OrderCatchViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(R.id.tv_money);
            statusView = itemView.findViewById(R.id.tv_status);
            reasonView = itemView.findViewById(R.id.tv_reason);
        }
    }

    public void setListener(OrderCatchClickListener back) {
        this.listener = back;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * pos is the adapter position of the record whose status text was tapped.
     */
    public interface OrderCatchClickListener {
        void onPayClick(int pos);
    }
}
