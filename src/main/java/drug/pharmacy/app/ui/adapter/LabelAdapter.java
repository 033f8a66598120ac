/*
 * Category list with one selected row. selectedIndex marks the highlighted row, which is the first
 * row by default. A tap moves the highlight, redraws all rows and passes the position and label to
 * the listener.
 */
package drug.pharmacy.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetLabelsRes;

import java.util.ArrayList;

/**
 * 便捷配药首页左侧的药品分类，点一项选中并回调 onSelect
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {
    private ArrayList<GetLabelsRes.LabelObj> labels;
    private Context context;
    /**
     * Starts at 0, so the first label is highlighted before any tap, but the listener is not
     * called for it.
     */
    private int selectedIndex = 0;
    private OnLabelSelectListener listener;

    public LabelAdapter(ArrayList<GetLabelsRes.LabelObj> labels, Resources resources, Context context) {
        this.labels = labels;
        this.context = context;
    }

    public void setOnLabelSelectListener(OnLabelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(View.inflate(context, R.layout.mbjpy_item_label, null));
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, final int position) {
        holder.nameView.setText(labels.get(position).name);
        // Both colors are set on every bind because recycled rows keep their last color.
        holder.nameView.setTextColor(position == selectedIndex ? Color.parseColor("#2E7CF6") : Color.parseColor("#333333"));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                // A full refresh, so the previously highlighted row goes back to the plain color.
                notifyDataSetChanged();
                if (listener != null) {
                    // The label is passed as Object, so listeners cast it back to
                    // GetLabelsRes.LabelObj.
                    listener.onSelect(position, labels.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public interface OnLabelSelectListener {
        void onSelect(int position, Object label);
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        LabelHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
