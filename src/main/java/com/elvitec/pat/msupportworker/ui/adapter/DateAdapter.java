/*
 * RecyclerView adapter that lists the start-time dialog's dates, drawing the selected date in the
 * support green and the others in dark text. A tap only reports its position through
 * DateSelectListener. The highlight moves only when the owner calls setSelectedPosition, which
 * redraws the whole list.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.StartTimeRes;

import java.util.ArrayList;

/**
 * 服务开始时间弹窗左侧的日期列表，默认选第一天
 */
public class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<StartTimeRes.DateObj> dates;
    /**
     * Starts at 0, so the first date shows as selected; if the list is empty, it points at no row.
     */
    private int selectedPosition = 0;
    private Context context;
    Resources resources;

    public DateAdapter(ArrayList<StartTimeRes.DateObj> dates, Resources resources, Context context) {
        this.dates = dates;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item XML's root are not
        // applied.
        return new DateViewHolder(View.inflate(context, R.layout.item_support_time, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        DateViewHolder holder = (DateViewHolder) hd;
        holder.textView.setText(dates.get(position).date);
        // The color is recomputed on every bind, so a recycled row drops a stale highlight.
        holder.textView.setTextColor(ContextCompat.getColor(context,
                selectedPosition == position ? R.color.green_support : R.color.black33));
        // The listener captures the bound position; this stays correct because the only refresh
        // here is notifyDataSetChanged, which rebinds every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh redraws both the old and the new selected rows without tracking which
        // changed.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * While this is null, taps are ignored.
     */
    private DateSelectListener listener;

    public void setDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(int position);
    }

    /**
     * Caches the date TextView so binding does not look it up again.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        DateViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
        }
    }
}
