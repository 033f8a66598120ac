/*
 * Shows relationship options as a single-choice checkbox list, with each row labelled by the map
 * value under the key "dictVal". The choice lives in selectedPosition: a tap that checks a box
 * moves it to that row and refreshes the list. The chosen row is then locked unclickable so it
 * cannot be unchecked. Callers read the result with getSelectedPosition and can preset it with
 * setSelectedPosition; no listener is involved.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import dranodor.R;

public class PersonRelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private Context context;
    private ArrayList<Map<String, String>> mapList;
    /**
     * -1 means nothing is chosen. setSelectedPosition can store any int, and a value outside the
     * list matches no row.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;

    public PersonRelationAdapter(ArrayList<Map<String, String>> mapList, Resources resources, Context context, RecyclerView recyclerView) {
        this.mapList = mapList;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the same for every position, so only the 111 branch of onCreateViewHolder is
        // ever taken.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new RelationViewHolder(View.inflate(context, R.layout.item_nurse_person_relationship, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelationViewHolder) {
            // Both branches reset checked and clickable because holders are reused. Otherwise a
            // recycled row could stay checked and locked.
            if (selectedPosition == position) {
                ((RelationViewHolder) holder).checkBox.setChecked(true);
                ((RelationViewHolder) holder).checkBox.setClickable(false);
            } else {
                ((RelationViewHolder) holder).checkBox.setChecked(false);
                ((RelationViewHolder) holder).checkBox.setClickable(true);
            }
            ((RelationViewHolder) holder).checkBox.setText(mapList.get(position).get("dictVal"));
            ((RelationViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap has already toggled the box, so only a box that has just become
                    // checked changes the selection.
                    if (((RelationViewHolder) holder).checkBox.isChecked()) {
                        // Notifying during a layout pass is not allowed, so defer it
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The index is set inside the runnable so it changes together
                                    // with the refresh after the layout pass ends.
                                    selectedPosition = position;
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mapList.size();
    }

    public static class RelationViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public RelationViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_relationship);
        }
    }

    /**
     * Returns the chosen row index, or -1 if nothing has been picked or preset.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Redraws every row so the old choice is unchecked and unlocked and the new one is checked
        // and locked.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
