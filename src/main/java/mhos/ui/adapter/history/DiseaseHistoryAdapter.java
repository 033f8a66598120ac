package mhos.ui.adapter.history;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.R;
import mhos.net.res.disease_his.DiseaseHistoryRes;

/**
 * 门诊病历列表：标题、诊断、医生与就诊时间；点击行回调 ItemClickListener
 */
public class DiseaseHistoryAdapter extends RecyclerView.Adapter<DiseaseHistoryAdapter.Holder> {

    private List<DiseaseHistoryRes.DiseaseHistoryDetails> items;
    private Context context;
    private ItemClickListener listener;

    public DiseaseHistoryAdapter(List<DiseaseHistoryRes.DiseaseHistoryDetails> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.hos_item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        DiseaseHistoryRes.DiseaseHistoryDetails item = items.get(position);
        holder.nameTv.setText(item.getTitle());
        holder.infoTv.setText("诊断：" + (item.getDiagnosis() == null ? "" : item.getDiagnosis()));
        holder.timeTv.setText((item.getDoctorname() == null ? "" : item.getDoctorname() + "  ")
                + (item.getOutchtime() == null ? "" : item.getOutchtime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameTv, infoTv, timeTv;

        Holder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.report_name_tv);
            infoTv = (TextView) view.findViewById(R.id.report_info_tv);
            timeTv = (TextView) view.findViewById(R.id.report_time_tv);
        }
    }
}
