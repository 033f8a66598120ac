/*
 * Single-choice list of pickup hospitals. The adapter keeps the chosen index itself, ticks only
 * that row on each bind, and on a tap updates the index, rebinds all rows and notifies an optional
 * listener. Callers read the final choice through getSelectedPosition.
 */
package medicine.drug.module.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetHosRes;

import java.util.ArrayList;

/**
 * 自提院区，单选，默认第一个
 */
public class HosAdapter extends RecyclerView.Adapter<HosAdapter.HosHolder> {
    private ArrayList<GetHosRes.HosObj> hosList;
    private Context context;
    /**
     * Starts at 0, so the first hospital counts as chosen before any tap; this is still 0 when the
     * list is empty, so callers must check the size.
     */
    private int selectedPosition = 0;
    private OnItemSelectListener listener;

    public HosAdapter(ArrayList<GetHosRes.HosObj> hosList, Resources resources, Context context) {
        this.hosList = hosList;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public HosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets RecyclerView's default layout params instead
        // of those on the XML root.
        return new HosHolder(View.inflate(context, R.layout.mbjpy_item_hos, null));
    }

    @Override
    public void onBindViewHolder(HosHolder holder, final int position) {
        holder.nameView.setText(hosList.get(position).hosName);
        // The tick is recomputed from selectedPosition on every bind, so recycled rows never keep
        // an old tick.
        holder.checkBox.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding every row clears the previous tick; the listener always gets true,
                // since a tap can only select.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hosList.size();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, boolean isSelected);
    }

    static class HosHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;

        HosHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
        }
    }
}
