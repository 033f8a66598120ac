/*
 * Lists the time slots for a chosen examination date, one text row per slot. The row at
 * selectedIndex has pink text and the others grey text, and only the text colour changes. A tap
 * only reports its position to an optional OnTimeDetailClickListener. Moving the highlight needs a
 * call to setSelectedIndex, which, like clearSelection, rebinds every row. Every position reports
 * type 111, the only type onCreateViewHolder builds.
 */
package dranodor.ui.physical;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;

public class TimeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> detailList = new ArrayList<>();
    /**
     * Starts at 0, so the first slot is highlighted before any selection is made.
     */
    private int selectedIndex = 0;
    private OnTimeDetailClickListener listener;
    Resources resources;

    public interface OnTimeDetailClickListener {
        void onItemClick(int position);
    }

    public TimeDetailAdapter(ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> detailList, Resources resources, Context context) {
        this.detailList = detailList;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Returns the last value set, or 0 if none has been set.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_physical_choose_time_list2, parent, false);
            return new TimeDetailViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimeDetailViewHolder) {
            PhysicalTimeListRes.PhysicalTimeDetails content = detailList.get(position);
            ((TimeDetailViewHolder)holder).timeView.setText(content.getShowTime());
            // The colour is set in both branches so that recycled holders drop an earlier
            // highlight.
            if(selectedIndex == position){
                String selectedColor = "#FF4081";
                ((TimeDetailViewHolder)holder).timeView.setTextColor(Color.parseColor(selectedColor));
            }else {
                String normalColor = "#888888";
                ((TimeDetailViewHolder)holder).timeView.setTextColor(Color.parseColor(normalColor));
            }
            ((TimeDetailViewHolder)holder).timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does not move the highlight. The receiver must call setSelectedIndex for
                    // that.
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    public static class TimeDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;

        public TimeDetailViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public void setListener(OnTimeDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public void clearSelection() {
        // Resetting to 0 highlights the first slot rather than clearing every highlight.
        selectedIndex = 0;
        notifyDataSetChanged(); // 通知刷新列表
    }

    public void setSelectedIndex(int position) {
        // The position is not range-checked. Any value outside the list leaves every row grey.
        selectedIndex = position;
        notifyDataSetChanged();
    }
}
