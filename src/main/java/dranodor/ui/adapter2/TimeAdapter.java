/*
 * Shows service time slots as checkboxes, of which at most one is selected. Each slot's flag
 * decides whether it can be tapped and which text color it gets. The slot at selectedPosition is
 * drawn checked, locked against taps and colored, and it carries the slot's message when there is
 * one. Checking a box records its position and rebinds all rows, using post when the RecyclerView
 * is mid-layout; callers read the choice with getSelectedPosition and reset it with
 * clearSelection.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.AcceptServiceTimeRes;

public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals> times=new ArrayList<>();
    /**
     * -1 means no slot is chosen.
     */
    private int selectedPosition=-1;
    private RecyclerView recyclerView;
    Resources resources;
    public TimeAdapter(ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals> times, Resources resources, Context context, RecyclerView recyclerView) {
        this.times=times;
        this.context = context;
        this.resources=resources;
        this.recyclerView=recyclerView;
    }


    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case 111:
                holder = new TimeHolder(View.inflate(context, R.layout.item_nurse_date1_time, null));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are never reused, so each row keeps its own checkbox and listener.
        viewHolder.setIsRecyclable(false);
        if (viewHolder instanceof TimeHolder) {
            AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals timeDetals=times.get(position);
            String time=timeDetals.getTime();
            ((TimeHolder) viewHolder).checkBox.setText(time);
            String message=timeDetals.getMessage();
            boolean flag=timeDetals.isFlag();
            // When flag is false the box cannot be tapped and is greyed, so the user cannot pick
            // that slot.
            if (flag){
                ((TimeHolder) viewHolder).checkBox.setClickable(true);
                ((TimeHolder) viewHolder).checkBox.setTextColor(resources.getColor(R.color.black33));
            }else {
                ((TimeHolder) viewHolder).checkBox.setClickable(false);
                ((TimeHolder) viewHolder).checkBox.setTextColor(resources.getColor(R.color.black_a9));
            }
            // The selected slot stays locked even when flag is true, so tapping it again cannot
            // uncheck it. For example, time "10:00" with message "m" reads "10:00(m)", while an
            // empty message leaves "10:00".
            if (position==selectedPosition) {
                ((TimeHolder) viewHolder).checkBox.setChecked(true);
                ((TimeHolder) viewHolder).checkBox.setClickable(false);
                if (!TextUtils.isEmpty(message)){
                    ((TimeHolder) viewHolder).checkBox.setText(time+"("+message+")");
                }
                ((TimeHolder) viewHolder).checkBox.setTextColor(resources.getColor(R.color.blue54));
            } else {
                ((TimeHolder) viewHolder).checkBox.setChecked(false);
                // Clickability is restored only for available slots, since an earlier bind of this
                // view may have locked it.
                if (flag){
                    ((TimeHolder) viewHolder).checkBox.setClickable(true);
                }
                ((TimeHolder) viewHolder).checkBox.setText(time);
            }
            ((TimeHolder) viewHolder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only checking is acted on; unchecking does nothing, and the rebind that
                    // follows a check unchecks every other row.
                    if (isChecked){
                        // notifyDataSetChanged during layout raises IllegalStateException, so the
                        // update is posted to run after the current pass.
                        if (recyclerView.isComputingLayout()){
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    selectedPosition=position;
                                    notifyDataSetChanged();
                                }
                            });
                        }else {
                            selectedPosition=position;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * This does not call notifyDataSetChanged, so rows keep showing the old check until the next
     * rebind.
     */
    public void clearSelection(){
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    /**
     * Returns -1 when nothing is chosen, so callers must check before indexing the list.
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public TimeHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.cb_nurse_time);
        }
    }
}
