/*
 * Single-choice adapter. selectedIndex holds the chosen row and starts at -1. Each bind sets the
 * row's selected state and background from selectedIndex. A tap stores that row's position and
 * redraws every row, which clears the look of the previous choice.
 */
package module.bjpy.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetBJPYAdviceLabelsRes;

import java.util.ArrayList;

/**
 * 意见反馈的标签（业务场景、问题类型），单选；未选时 getSelectedIndex 为 -1
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {
    private ArrayList<GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj> labels;
    private Context context;
    /**
     * -1 means nothing is chosen; any other value is a position in labels.
     */
    private int selectedIndex = -1;

    public LabelAdapter(ArrayList<GetBJPYAdviceLabelsRes.BJPYAdviceLabelsObj> labels,
                        Resources resources, Context context) {
        this.labels = labels;
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(View.inflate(context, R.layout.mbjpy_item_label, null));
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, final int position) {
        holder.nameView.setText(labels.get(position).itemText);
        // Both the selected state and the background are set on every bind, so a recycled holder
        // never keeps another row's look.
        holder.nameView.setSelected(position == selectedIndex);
        holder.nameView.setBackgroundResource(position == selectedIndex ? R.drawable.mbjpy_label_selected : R.drawable.mbjpy_label_normal);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 2 while row 0 is chosen sets selectedIndex to 2, and the
                // full redraw unselects row 0.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        LabelHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
