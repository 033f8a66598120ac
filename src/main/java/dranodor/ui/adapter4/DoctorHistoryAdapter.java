/*
 * Shows search-history strings in item_query_doc_history rows, each with a text that reports a
 * click and a delete icon that removes the entry. Both clicks go to the one OnHistoryClickListener
 * with the row position, so the listener must be set before any row is tapped, and it tells the
 * two actions apart by the view it receives.
 */
package dranodor.ui.adapter4;

import android.content.Context;
import android.view.View;

import dranodor.R;

/**
 * 查询医生历史记录
 */
public class DoctorHistoryAdapter extends modulebase.ui.adapter.ItemAdapter<String> {

    private OnHistoryClickListener listener;

    public DoctorHistoryAdapter(Context context) {
        super(context, R.layout.item_query_doc_history);
    }

    @Override
    public void bindAt(ViewHolder holder, String item, final int position) {
        holder.setText2(R.id.doctor_history_tv, getItems().get(position));

        // The position is captured when the row is bound, so the handlers act on the index the row
        // had at that moment.
        holder.findView(R.id.doctor_history_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryClick(v, position);
            }
        });

        holder.findView(R.id.del_history_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is removed before the listener is told, so the position passed then
                // points at the next entry, if there is one.
                getItems().remove(position);
                notifyDataSetChanged();
                listener.onHistoryClick(v, position);
            }
        });
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(View view, int pos);
    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

}
