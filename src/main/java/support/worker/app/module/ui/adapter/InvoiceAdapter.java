/*
 * Plain RecyclerView adapter for orders that can be invoiced. Each row is the platform's
 * multiple-choice CheckedTextView showing service name, days left and amount. A tap flips the
 * order's own selected flag, updates the check directly, and reports the row's current adapter
 * position and the order to an optional listener. The caller's list is used as is, so changes to
 * it need the usual notify calls to show.
 */
package support.worker.app.module.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceListRes.GetOrderInvoiceListObj;

import java.util.List;

/**
 * 可开票订单：服务名称、可开天数和金额；点一行勾选或取消（selected），回调 onItemChecked
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.Holder> {

    /**
     * Held by reference; the adapter never copies it, so the row count follows the caller's list.
     */
    private final List<GetOrderInvoiceListObj> list;
    /**
     * Optional; when it is null, taps still toggle selection without any callback.
     */
    private OnItemCheckedListener listener;

    public InvoiceAdapter(List<GetOrderInvoiceListObj> list, Resources resources, Context context) {
        this.list = list;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of this platform layout is a CheckedTextView, which the Holder cast relies on.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // balanceInvoiceAmount 12345 shows as 123.45元; dividing by 100.0 forces floating-point
        // division, so cents are kept.
        final GetOrderInvoiceListObj obj = list.get(position);
        // 金额单位为分
        holder.textView.setText(obj.serviceName + "  " + obj.balanceInvoiceDay + "天  " + obj.balanceInvoiceAmount / 100.0 + "元");
        // The check is set from the model on every bind, so a recycled view does not carry another
        // row's state.
        holder.textView.setChecked(obj.selected);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model and the view are both updated here without a notify call, so the row
                // does not rebind.
                obj.selected = !obj.selected;
                holder.textView.setChecked(obj.selected);
                if (listener != null) {
                    // getAdapterPosition is used in place of the bind-time position, which can be
                    // stale if items moved since the bind.
                    listener.onItemChecked(holder.getAdapterPosition(), obj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        Holder(View itemView) {
            super(itemView);
            // The item view itself is the text view because the inflated layout is a single
            // CheckedTextView.
            textView = (CheckedTextView) itemView;
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position, GetOrderInvoiceListObj data);
    }
}
