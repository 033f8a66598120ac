/*
 * Fills report rows with outpatient records: the record title, the diagnosis, and the doctor
 * followed by the visit time. It reports each row tap to an ItemClickListener by position.
 */
package mhos.ui.adapter.history;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import java.util.List;

import mhos.net.res.disease_his.DiseaseHistoryRes;
import mhos.ui.adapter.ReportRowAdapter;

/**
 * 门诊病历列表：标题、诊断、医生与就诊时间；点击行回调 ItemClickListener
 */
public class DiseaseHistoryAdapter extends ReportRowAdapter<DiseaseHistoryRes.DiseaseHistoryDetails> {

    private ItemClickListener listener;

    public DiseaseHistoryAdapter(List<DiseaseHistoryRes.DiseaseHistoryDetails> items, Resources resources, Context context) {
        super(items, context);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        DiseaseHistoryRes.DiseaseHistoryDetails item = items.get(position);
        show(holder, item.getTitle(), "诊断：" + text(item.getDiagnosis()),
                (item.getDoctorname() == null ? "" : item.getDoctorname() + "  ") + text(item.getOutchtime()));
        // A new listener is set on every bind so it captures the current position; with no
        // ItemClickListener set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
