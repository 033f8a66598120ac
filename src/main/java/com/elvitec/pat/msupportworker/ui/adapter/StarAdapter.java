/*
 * RecyclerView adapter for choosing one maternity level. Each row shows starName: a green
 * background with white text when selected, gray with dark text otherwise. Selection starts at -1,
 * meaning none, and moves only when the owner calls setSelectedPosition, typically after an
 * onStarClick callback; a tap by itself changes nothing. Callers must check getSelectedPosition
 * for -1 before indexing the list.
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

/**
 * 月嫂星级单选；未选时 getSelectedPosition 为 -1
 */
public class StarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceDetailsRes.ServiceStarEntityDetail> stars;
    /**
     * -1 matches no row, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    public StarAdapter(ArrayList<SupportServiceDetailsRes.ServiceStarEntityDetail> stars, Resources resources, Context context) {
        this.stars = stars;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the disease option row layout, whose rv_item container takes the background.
        return new StarViewHolder(View.inflate(context, R.layout.item_support_disease, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        SupportServiceDetailsRes.ServiceStarEntityDetail star = stars.get(position);
        StarViewHolder holder = (StarViewHolder) hd;
        holder.textView.setText(star.starName);
        // Both branches set the color and the background, so a recycled row never keeps the
        // previous row's look.
        if (selectedPosition == position) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_green_support));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black33));
            holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_gray_support));
        }
        // The click is attached to the inner layout rather than itemView, so only that container
        // reacts.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStarClickListener != null) {
                    onStarClickListener.onStarClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stars.size();
    }

    /**
     * While this is null, taps are ignored.
     */
    private OnStarClickListener onStarClickListener;

    public interface OnStarClickListener {
        void onStarClick(int position);
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        this.onStarClickListener = listener;
    }

    /**
     * Any int is stored: -1 clears the selection, and a value past the end highlights nothing;
     * notifyDataSetChanged rebinds every row to move the highlight.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class StarViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RelativeLayout layout;

        StarViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rv_item);
        }
    }
}
