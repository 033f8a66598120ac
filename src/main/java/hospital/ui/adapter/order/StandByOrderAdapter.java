package hospital.ui.adapter.order;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.net.res.registered.SaveStandByNumRes;

/**
 * 候补挂号单：医院科室医生、就诊人、状态；按钮 详情 / 取消（1 待支付、2 候补中）/ 删除（5 已取消）/ 支付（1 待支付）。
 * 最后一行下面是“加载中”。
 */
public class StandByOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ORDER = 0;
    private static final int TYPE_MORE = 1;
    private final ArrayList<SaveStandByNumRes.SaveStandByOrderObj> orders;
    private final Context context;
    private OrderClickListener listener;
    private boolean loadingMore;

    public StandByOrderAdapter(ArrayList<SaveStandByNumRes.SaveStandByOrderObj> orders, Resources resources, Context context) {
        this.orders = orders;
        this.context = context;
    }

    public void setOnOrderClickListener(OrderClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < orders.size() ? TYPE_ORDER : TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ORDER ? R.layout.hos_item_standby_order : R.layout.hos_item_loading_more;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position >= orders.size()) {
            return;
        }
        View view = holder.itemView;
        SaveStandByNumRes.SaveStandByOrderObj order = orders.get(position);
        ((TextView) view.findViewById(R.id.order_hos_tv)).setText(order.hosName);
        ((TextView) view.findViewById(R.id.order_state_tv)).setText(order.statusDesc);
        ((TextView) view.findViewById(R.id.order_dept_tv)).setText(order.deptName + "  " + (order.docName == null ? "" : order.docName));
        ((TextView) view.findViewById(R.id.order_pat_tv)).setText(order.jzrName);
        ((TextView) view.findViewById(R.id.order_time_tv)).setText(order.createTime);
        String status = order.status;
        view.findViewById(R.id.order_cancel_tv).setVisibility("1".equals(status) || "2".equals(status) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.order_delete_tv).setVisibility("5".equals(status) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.order_pay_tv).setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.order_cancel_tv) {
                    listener.onCancelClick(position);
                } else if (id == R.id.order_delete_tv) {
                    listener.onDeleteClick(position);
                } else if (id == R.id.order_pay_tv) {
                    listener.onPayClick(position);
                } else {
                    listener.onDetailClick(position);
                }
            }
        };
        view.setOnClickListener(click);
        view.findViewById(R.id.order_cancel_tv).setOnClickListener(click);
        view.findViewById(R.id.order_delete_tv).setOnClickListener(click);
        view.findViewById(R.id.order_pay_tv).setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return orders.size() + (loadingMore ? 1 : 0);
    }

    public interface OrderClickListener {
        void onDetailClick(int position);

        void onCancelClick(int position);

        void onDeleteClick(int position);

        void onPayClick(int position);
    }
}
