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
import mhos.net.res.disease_his.CheckOutRes;

/**
 * 出院小结：科室与住院日期，入/出院诊断、诊疗经过、出院医嘱
 */
public class CheckOutSummaryAdapter extends RecyclerView.Adapter<CheckOutSummaryAdapter.Holder> {

    private List<CheckOutRes.CheckOutObj> items;
    private Context context;

    public CheckOutSummaryAdapter(List<CheckOutRes.CheckOutObj> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.hos_item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CheckOutRes.CheckOutObj item = items.get(position);
        holder.nameTv.setText(text(item.deptname) + "  " + text(item.docname));
        holder.infoTv.setText("入院诊断：" + text(item.indiagnosis) + "\n出院诊断：" + text(item.outdiagnosis)
                + "\n诊疗经过：" + text(item.treatment) + "\n出院医嘱：" + text(item.outadvice));
        holder.timeTv.setText(text(item.inhospitaldate) + " 至 " + text(item.outhospitaldate));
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
