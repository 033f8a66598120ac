/*
 * Base RecyclerView adapter for report rows that share one layout. The subclass's bind fills the
 * three texts and returns whether the row is unpaid. The base then shows the pay button and wires
 * the row and pay clicks to one listener.
 */
package doc.ui.adapter.blood;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;

/**
 * 血脂报告的行：姓名、日期、状态；点行看报告，未支付的行有“去支付”（已登录时）
 */
public abstract class ReportAdapter<T> extends RecyclerView.Adapter<ReportAdapter.ReportHolder> {

    /**
     * Held by reference, so the caller's list is what the adapter shows.
     */
    private ArrayList<T> items;
    private Activity activity;
    private Listener listener;
    /**
     * Stays null until setUserInfo is called, which hides every pay button.
     */
    private String userId;

    protected ReportAdapter(ArrayList<T> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * 用户类型和登录用户 id；没有用户 id 时不显示“去支付”
     */
    public void setUserInfo(String userType, String userId) {
        // Only the user id is kept; userType is not stored.
        this.userId = userId;
    }

    public void setOnItemListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 填行的姓名、日期、状态
     *
     * @return 未支付
     */
    protected abstract boolean bind(ReportHolder holder, T item);

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportHolder(activity.getLayoutInflater().inflate(R.layout.item_blood_report, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReportHolder holder, int position) {
        // bind must run first, because its result decides the pay button's visibility.
        boolean unpaid = bind(holder, items.get(position));
        // A row shows the pay button only when it is unpaid and a user id is set.
        holder.payView.setVisibility(unpaid && userId != null ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows later moves. RecyclerView
                // gives -1 when the holder is no longer bound. Clicks do nothing while no listener
                // is set.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPayClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Listener {
        void onItemClick(int position);

        void onPayClick(int position);
    }

    /**
     * Looks up the row's four views once, when the holder is created.
     */
    public static class ReportHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView stateView;
        View payView;

        ReportHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            timeView = view.findViewById(R.id.tv_time);
            stateView = view.findViewById(R.id.tv_state);
            payView = view.findViewById(R.id.tv_pay);
        }
    }
}
