/*
 * Shows a list of strings as checkboxes and keeps the checked ones in selected. Checking a box
 * adds its string and refreshes the list, which then shows that box checked and no longer
 * clickable; each click also notifies the SelectionListener. setSelected sets the choice from
 * outside, and getSelected returns the live list, which JudgeAdapter stores as tagsChoosed.
 */
package dranodor.ui.adapter3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;

public class RelationshipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> items;
    Resources resources;
    private SelectionListener listener;
    /**
     * Selection is kept by string value, so duplicate strings in items are shown checked together.
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * This is used only to test whether a layout pass is running before the list is notified.
     */
    private RecyclerView recyclerView;

    public RelationshipAdapter(ArrayList<String> items, Resources resources, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    private int lastPosition = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = View.inflate(context, R.layout.item_nurse_person_relationship, null);
            return new CheckBoxViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CheckBoxViewHolder) {
            String item = items.get(position);

            // A checked box is made non-clickable, so a click cannot clear it once it is selected.
            if (selected.contains(item)) {
                ((CheckBoxViewHolder) viewHolder).checkBox.setChecked(true);
                ((CheckBoxViewHolder) viewHolder).checkBox.setClickable(false);
            } else {
                ((CheckBoxViewHolder) viewHolder).checkBox.setChecked(false);
                ((CheckBoxViewHolder) viewHolder).checkBox.setClickable(true);
            }
            ((CheckBoxViewHolder) viewHolder).checkBox.setText(item);
            ((CheckBoxViewHolder) viewHolder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked already reflects the toggle made by this click.
                    if (((CheckBoxViewHolder) viewHolder).checkBox.isChecked()) {
                        // notifying while the list is computing its layout is not allowed, so defer it
                        if (recyclerView.isComputingLayout()) {
                            // Work posted here runs after the listener call below, so a listener
                            // that reads the list straight away does not yet see the new item.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    lastPosition = position;
                                    selected.add(items.get(position));
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            lastPosition = position;
                            selected.add(items.get(position));
                            notifyDataSetChanged();
                        }
                    } else {
                        // Only the first matching string is removed.
                        selected.remove(items.get(position));
                    }

                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_relationship);
        }
    }


    public interface SelectionListener {
        void onSelectionChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelected(ArrayList<String> selected) {
        // A null argument leaves the current selection untouched.
        if (selected == null) {
            return;
        }
        this.selected.clear();
        // The strings are copied in, so later changes to the argument list do not affect this
        // adapter.
        this.selected.addAll(selected);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelected() {
        // This returns the internal list itself, not a copy, so any holder of the reference sees
        // later picks.
        return selected;
    }
}
