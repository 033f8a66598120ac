/*
 * Shows disease names as labels and highlights those whose name appears in the selected list.
 * Clicks only report the position to the listener. The highlight changes after the page passes a
 * new list to setSelectedItems, which rebinds every row.
 */
package com.example.mbjpy.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;

import java.util.ArrayList;

/**
 * 确诊疾病：选中的显示为选中样式；点击交给页面处理（最后一项是“添加”）
 */
public class DiseaseAdapter extends RecyclerView.Adapter<DiseaseAdapter.DiseaseHolder> {
    private ArrayList<String> diseases;
    /**
     * Starts empty, so rows bind unselected before setSelectedItems is called.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public DiseaseAdapter(ArrayList<String> diseases, Resources resources, Context context) {
        this.diseases = diseases;
        this.context = context;
    }

    public void setSelectedItems(ArrayList<String> selected) {
        // Keeps the caller's list itself, so later changes to it show up at the next rebind.
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DiseaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiseaseHolder(View.inflate(context, R.layout.mbjpy_item_label, null));
    }

    @Override
    public void onBindViewHolder(DiseaseHolder holder, final int position) {
        String name = diseases.get(position);
        holder.nameView.setText(name);
        // Matching is by name, so two entries with the same name are highlighted together.
        boolean isSelected = selected.contains(name);
        // Both the selected flag and the background are set on every bind, in either branch, so a
        // recycled holder never keeps another row's highlight.
        holder.nameView.setSelected(isSelected);
        holder.nameView.setBackgroundResource(isSelected ? R.drawable.mbjpy_label_selected : R.drawable.mbjpy_label_normal);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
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
        return diseases.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class DiseaseHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        DiseaseHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
