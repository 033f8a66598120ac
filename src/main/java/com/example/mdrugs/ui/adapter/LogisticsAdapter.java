/*
 * Shows logistics tracking entries in list order, each with its date, title and content text.
 * There is a single row type and no click handling.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugQueryLogisticsRes;

import java.util.ArrayList;

public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor swaps in the caller's list. Changes to that list show only after the caller
     * notifies the adapter.
     */
    private ArrayList<DrugQueryLogisticsRes.DrugLogisticsDes> logistics = new ArrayList<>();
    private int anchor = 0;

    private Context context;

    Resources resources;

    public LogisticsAdapter(ArrayList<DrugQueryLogisticsRes.DrugLogisticsDes> logistics, Resources resources, Context context) {
        this.logistics = logistics;
        this.context=context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this type, which is the only one onCreateViewHolder inflates.
        return 0x6f;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0x6f) {
            holder = new LogisticsViewHolder(View.inflate(context,
                    R.layout.item_drug_logistics, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogisticsViewHolder) {

            // The three texts are taken as they are from the entry, with no formatting.
            DrugQueryLogisticsRes.DrugLogisticsDes des = logistics.get(position);
            ((LogisticsViewHolder) holder).dateView.setText(des.getDate());
            ((LogisticsViewHolder) holder).titleView.setText(des.getTitle());
            ((LogisticsViewHolder) holder).contentView.setText(des.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return logistics.size();
    }

    /**
     * Caches the date, title and content views from item_drug_logistics.
     */
    public static class LogisticsViewHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private TextView titleView;
        private final TextView contentView;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            dateView=itemView.findViewById(R.id.tv_date);
            titleView=itemView.findViewById(R.id.tv_title);
            contentView=itemView.findViewById(R.id.tv_content);
        }
    }

}
