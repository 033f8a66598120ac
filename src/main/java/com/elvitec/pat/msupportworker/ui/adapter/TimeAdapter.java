/*
 * Lists the time points of one day, greying those whose flag is false and highlighting the one at
 * selectedPosition. Clicks are only reported through TimeSelectListener. The highlight moves only
 * when setSelectedPosition or refresh is called, and both of these rebind every row.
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
 * 服务开始时间弹窗右侧的时间点；不可选（flag 为 false）的显示为灰色
 */
public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<StartTimeRes.TimeObj> times;
    /**
     * Index into times of the highlighted point, starting at 0. The setters accept any int, so an
     * index outside times highlights no row.
     */
    private int selectedPosition = 0;
    private Context context;
    Resources resources;

    public TimeAdapter(ArrayList<StartTimeRes.TimeObj> times, Resources resources, Context context) {
        this.times = times;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(View.inflate(context, R.layout.item_support_time, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        TimeViewHolder holder = (TimeViewHolder) hd;
        StartTimeRes.TimeObj time = times.get(position);
        holder.textView.setText(time.showTime);
        // A point whose flag is false is grey even when it is the selected one. Otherwise the
        // selected row is green and the rest are dark. For example, flags [false, true, true] with
        // selectedPosition 0 give grey, black, black.
        int color = !time.flag ? R.color.gray99 : (selectedPosition == position ? R.color.green_support : R.color.black33);
        holder.textView.setTextColor(ContextCompat.getColor(context, color));
        // The listener is read at click time, so it may be set after binding. The position
        // captured here is the adapter index at the time of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    /**
     * 换了日期后：选中第一个可选的时间点
     */
    public void refresh() {
        // Example: flags [false, false, true] leave selectedPosition at 2. If no point has flag
        // true it stays 0, and that row is then shown grey.
        selectedPosition = 0;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i).flag) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private TimeSelectListener listener;

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectListener {
        void onTimeSelected(int position);
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        TimeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
        }
    }
}
