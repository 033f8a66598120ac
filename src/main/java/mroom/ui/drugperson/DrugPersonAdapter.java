/*
 * Shows a RecyclerView list of drug recipients, each row a radio button labelled with the person's
 * name and mobile, with exactly the row at selectedPosition checked. selectedPosition starts at 0
 * and changes only through setSelectedPosition. A tap only reports the person and its position to
 * the PersonClickListener, so the caller must call setSelectedPosition itself to move the check.
 * Every row reports view type 111, which onCreateViewHolder matches to inflate item_drug_person.
 */
package mroom.ui.drugperson;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mroom.R;
import mroom.net.res.drug_person.GetDrugPersonListRes;

public class DrugPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PersonClickListener listener;
    private ArrayList<GetDrugPersonListRes.DrugPerson> persons = new ArrayList<>();
    private Context context;
    private int selectedPosition = 0;

    /**
     * Keeps a reference to the caller's list, replacing the empty list the field starts with, so
     * later edits to that list appear after a notify call.
     */
    public DrugPersonAdapter(ArrayList<GetDrugPersonListRes.DrugPerson> list, Resources resources, Context context) {
        this.persons = list;
        this.context = context;
        this.resources = resources;
    }

    Resources resources;

    /**
     * Rebinds every row, because both the previously checked row and the newly checked row must be
     * redrawn; a value outside 0..size-1 leaves no row checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drug_person, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PersonViewHolder) {
            GetDrugPersonListRes.DrugPerson person = persons.get(position);
            final PersonViewHolder viewHolder = (PersonViewHolder) holder;
            viewHolder.radioButton.setText(person.name + " " + person.mobile);
            // The checked state is set both ways because a recycled holder still carries the check
            // from the row it showed before.
            if (selectedPosition == position) {
                viewHolder.radioButton.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }
            // The listener is read at tap time, so setListener may come after binding; the
            // position is the one captured when this row was bound.
            viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPersonClick(persons.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }


    public void setListener(PersonClickListener listener) {
        this.listener = listener;
    }

    public interface PersonClickListener {
        void onPersonClick(GetDrugPersonListRes.DrugPerson person, int position);
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;

        public PersonViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_name);
        }
    }
}
