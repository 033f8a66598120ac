/*
 * Lists examination dates as a vertical list of text rows. The row at selectedIndex is drawn with
 * pink text on white, and every other row with grey text on a light grey background. A tap only
 * reports its position to an optional OnTimeSelectListener. The highlight moves only when the
 * caller calls setSelectedIndex, which, like clearSelection, rebinds every row. Every position
 * reports type 111, the only type onCreateViewHolder builds.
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

public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PhysicalTimeListRes.PhysicalTime> timeList = new ArrayList<>();
    /**
     * Starts at 0, so the first date is highlighted before any selection is made.
     */
    private int selectedIndex = 0;
    private OnTimeSelectListener listener;
    Resources resources;

    public interface OnTimeSelectListener {
        void onItemClick(int position);
    }

    public TimeAdapter(ArrayList<PhysicalTimeListRes.PhysicalTime> timeList, Resources resources, Context context) {
        this.timeList = timeList;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_physical_choose_time_list, parent, false);
            return new TimeViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimeViewHolder) {
            String content = timeList.get(position).getShowDate();
            ((TimeViewHolder)holder).timeView.setText(content);
            // Text colour and background are set in both branches, so a recycled holder never
            // keeps an old highlight.
            if(selectedIndex == position){
                String selectedColor = "#FF4081";
                ((TimeViewHolder)holder).timeView.setTextColor(Color.parseColor(selectedColor));
                ((TimeViewHolder)holder).timeView.setBackgroundColor(resources.getColor(R.color.white));
            }else {
                String normalColor = "#888888";
                ((TimeViewHolder)holder).timeView.setTextColor(Color.parseColor(normalColor));
                ((TimeViewHolder)holder).timeView.setBackgroundColor(resources.getColor(R.color.gray_f0));
            }
            ((TimeViewHolder)holder).timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click does not change selectedIndex. The receiver has to call
                    // setSelectedIndex to move the highlight.
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public void clearSelection() {
        // Resetting goes back to index 0, so the first row stays highlighted rather than none.
        selectedIndex = 0;
        notifyDataSetChanged(); // 通知刷新列表
    }

    public void setSelectedIndex(int position) {
        // The position is not range-checked. A value outside the list simply leaves no row
        // highlighted.
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the last value set, or 0 if none has been set.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
