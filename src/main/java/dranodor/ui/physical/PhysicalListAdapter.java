/*
 * Shows examination reports in a RecyclerView. Each row has one shared person name, the report
 * date, an abnormal-item count and a publish message. The list passed in is used directly, so the
 * caller changes it and then calls the notify methods on this adapter. setUserName replaces the
 * name on all rows and redraws them. Row taps report the bound position to the optional
 * OnItemClickListener.
 */
package dranodor.ui.physical;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationListRes;

/**
 * 体检报告列表：体检人、体检日期、异常项数、发布状态。点击回报行号。
 */
public class PhysicalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PhysicalExaminationListRes.PhysicalExaminationList> reports;
    private OnItemClickListener listener;
    /**
     * Starts as an empty string; setUserName turns null into an empty string too, so rows never
     * show "null".
     */
    private String userName = "";
    Resources resources;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public PhysicalListAdapter(ArrayList<PhysicalExaminationListRes.PhysicalExaminationList> reports, Resources resources, Context context) {
        this.reports = reports;
        this.resources = resources;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 体检人姓名对所有行相同，设置后刷新列表
     */
    public void setUserName(String userName) {
        // Null becomes an empty name rather than being shown as text.
        this.userName = userName == null ? "" : userName;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_physical_list, null);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhysicalExaminationListRes.PhysicalExaminationList bean = reports.get(position);
        ReportViewHolder h = (ReportViewHolder) holder;
        // Every row gets the same name; it is not read from the report.
        h.nameView.setText(userName);
        h.dateView.setText(bean.getGetExaminationDate());
        // The count is joined to the suffix, e.g. 3 gives "3项异常".
        h.countView.setText(bean.getAbnormalTermsCount() + "项异常");
        h.statusView.setText(bean.getPubMessage());
        // A new listener on every bind replaces the one left from the row's previous item.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sized from the caller's list at the moment RecyclerView asks.
        return reports.size();
    }

    static class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, dateView, countView, statusView;

        ReportViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_time);
            countView = (TextView) itemView.findViewById(R.id.tv_number);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
