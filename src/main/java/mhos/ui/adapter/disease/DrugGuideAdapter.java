package mhos.ui.adapter.disease;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.R;
import modulebase.net.res.check.DrugGuideRes;

/**
 * 用药指导：药品与规格、用法用量频次、指导说明
 */
public class DrugGuideAdapter extends RecyclerView.Adapter<DrugGuideAdapter.Holder> {

    private List<DrugGuideRes.DrugGuideObj> items;
    private Context context;

    public DrugGuideAdapter(List<DrugGuideRes.DrugGuideObj> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.hos_item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DrugGuideRes.DrugGuideObj item = items.get(position);
        holder.nameTv.setText(text(item.drugname) + "  " + text(item.specification));
        holder.infoTv.setText("用法：" + text(item.usage) + "  用量：" + text(item.dosage) + "  频次：" + text(item.frequency));
        holder.timeTv.setText(text(item.guidance));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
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
