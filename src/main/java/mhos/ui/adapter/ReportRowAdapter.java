/*
 * Base RecyclerView adapter for rows with a title, a body and a time line, inflated from
 * hos_item_report. A subclass implements only onBindViewHolder: it takes its item from items and
 * passes three strings to show. text turns null fields into empty strings.
 */
package mhos.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.R;

/**
 * 三行的记录列表（hos_item_report：标题、内容、时间）；子类在 onBindViewHolder 里用 show 填一行
 */
public abstract class ReportRowAdapter<T> extends RecyclerView.Adapter<ReportRowAdapter.Holder> {

    /**
     * May be null, and getItemCount then reports zero.
     */
    protected List<T> items;
    protected Context context;

    protected ReportRowAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.hos_item_report, parent, false));
    }

    protected void show(Holder holder, String name, String info, String time) {
        holder.nameTv.setText(name);
        holder.infoTv.setText(info);
        holder.timeTv.setText(time);
    }

    /**
     * Stops null fields from appearing as the text null when they are concatenated into a row.
     */
    protected static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a subclass can be built before its data arrives.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView nameTv, infoTv, timeTv;

        Holder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.report_name_tv);
            infoTv = (TextView) view.findViewById(R.id.report_info_tv);
            timeTv = (TextView) view.findViewById(R.id.report_time_tv);
        }
    }
}
