/*
 * Shows the top-level drug categories as a list with one highlighted entry. selectedIndex starts
 * at 0, so the first row is highlighted until setSelectedIndex is called, and that setter rebinds
 * all rows. A tap on a name is only reported to the listener; the adapter does not move the
 * highlight itself, so the caller has to call setSelectedIndex.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugTypeListRes;

import java.util.ArrayList;

public class FirstDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<DrugTypeListRes.FirstDrug> firstDrugs = new ArrayList<>();
    private OnFirstDrugClickListener listener;

    /**
     * This row gets the accent color and a visible indicator; every other row gets the default
     * look.
     */
    private int selectedIndex = 0;

    private Context context;

    Resources resources;

    public FirstDrugAdapter(ArrayList<DrugTypeListRes.FirstDrug> firstDrugs, Resources resources, Context context) {
        this.firstDrugs = firstDrugs;
        this.context=context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        return 0x6f;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0x6f) {
            holder = new FirstDrugViewHolder(View.inflate(context,
                    R.layout.item_drug_first, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FirstDrugViewHolder) {

            // The selected row uses text color #C8480A and a visible indicator. Other rows use
            // black33, and their indicator is INVISIBLE rather than GONE, so it keeps its space
            // and the text does not shift between states.
            if (selectedIndex == position) {
                ((FirstDrugViewHolder) holder).nameView.setTextColor(Color.parseColor("#C8480A"));
                ((FirstDrugViewHolder) holder).indicatorView.setVisibility(View.VISIBLE);
            } else {
                ((FirstDrugViewHolder) holder).nameView.setTextColor(resources.getColor(R.color.black33));
                ((FirstDrugViewHolder) holder).indicatorView.setVisibility(View.INVISIBLE);
            }

            String title = firstDrugs.get(position).getName();
            // A null or empty name sets empty text, so a reused holder does not keep the previous
            // category's title.
            if (!TextUtils.isEmpty(title)) {
                ((FirstDrugViewHolder) holder).nameView.setText(title);
            } else {
                ((FirstDrugViewHolder) holder).nameView.setText("");
            }

            ((FirstDrugViewHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is reported. The highlight changes only when the caller
                    // passes that position to setSelectedIndex.
                    if (listener != null)
                        listener.onFirstDrugClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return firstDrugs.size();
    }

    public void setOnItemClickListener(OnFirstDrugClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        // An index outside the list, such as -1, leaves no row highlighted.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public interface OnFirstDrugClickListener {
        void onFirstDrugClick(int position);
    }

    public static class FirstDrugViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private final View indicatorView;

        public FirstDrugViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_title);
            indicatorView=itemView.findViewById(R.id.view);
        }
    }

}
