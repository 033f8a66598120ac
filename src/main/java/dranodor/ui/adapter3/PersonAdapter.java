/*
 * Shows a list of person details in a RecyclerView, one row per entry, and fills in only the name
 * on each row. The constructor keeps the caller's list reference as given, so later changes to
 * that list appear once the adapter is notified. getItemViewType reports 111 for every position,
 * and 111 is the only type onCreateViewHolder builds a row for.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

public class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    private int selectedPosition = -1;
    Resources resources;

    public PersonAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 111 gets a row. Since getItemViewType always returns 111, the null branch is
        // not reached while the two stay in step.
        if (viewType == 111) {
            // Passing the parent with attach set to false applies the parent's layout params to
            // the row root. The RecyclerView attaches the row itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_team_requirement_list3, parent, false);
            return new PersonViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PersonViewHolder) {
            // The position indexes straight into the shared list, so the list must not shrink
            // without the adapter being notified.
            final PersonRes.PersonDetails content = persons.get(position);
            ((PersonViewHolder)holder).nameView.setText(content.getName());
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

}
