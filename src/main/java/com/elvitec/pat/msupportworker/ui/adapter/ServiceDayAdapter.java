/*
 * Shows SupportServiceDetailsRes.ServiceDayEntityDetail options as chips labeled with dicValue
 * followed by 天, with at most one chip highlighted. Selection lives in selectedPosition, where -1
 * means none. A tap stores its position, redraws every row and then tells the OnDayClickListener.
 * setSelectedPosition picks a row from code without calling the listener. Every row reports view
 * type 111, the type onCreateViewHolder inflates.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;

import java.util.ArrayList;

public class ServiceDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceDetailsRes.ServiceDayEntityDetail> days = new ArrayList<>();
    /**
     * Index of the highlighted row; -1 matches no position, so nothing is green until a tap or
     * setSelectedPosition.
     */
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    public ServiceDayAdapter(ArrayList<SupportServiceDetailsRes.ServiceDayEntityDetail> days, Resources resources, Context context) {
        this.days = days;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new DayViewHolder(View.inflate(context, R.layout.item_support_disease, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        if (hd instanceof DayViewHolder) {
            final SupportServiceDetailsRes.ServiceDayEntityDetail day = days.get(position);
            final DayViewHolder holder = (DayViewHolder) hd;

            holder.textView.setText(day.dicValue + "天");
            // Chosen by comparing with selectedPosition, not by a flag on the item, so only one
            // row can match.
            if (selectedPosition == position) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_green_support));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_gray_support));
            }

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with row 2 selected, tapping row 0 sets selectedPosition to 0,
                    // and the full redraw paints row 0 green and row 2 gray before the listener
                    // runs.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (onDayClickListener != null) {
                        onDayClickListener.onDayClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    private OnDayClickListener onDayClickListener;

    public interface OnDayClickListener {
        void onDayClick(int position);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.onDayClickListener = listener;
    }

    /**
     * Redraws all rows but does not call onDayClickListener; a value outside 0 to the item count
     * minus one leaves every chip gray.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RelativeLayout layout;

        public DayViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rv_item);
        }
    }
}
