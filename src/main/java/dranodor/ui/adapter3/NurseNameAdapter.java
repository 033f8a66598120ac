/*
 * Binds every PersonDetails in the caller's list to a row holding just its name, with no limit on
 * the number of rows. getItemViewType is fixed at 111, so onCreateViewHolder always inflates
 * item_nurse_person5. Delete taps reach the caller only after setListener has installed a
 * NurseNameListener; until then they are ignored.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

/**
 * Shows only names with a delete icon. Tapping the icon reports the position through onDelete. The
 * adapter does not remove the person itself, so the caller must update `persons` and notify.
 */
public class NurseNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;

    /**
     * Held by reference, so the caller can remove from this same list and then notify to keep
     * getItemCount in step.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    private ArrayList<PersonRes.PersonDetails> selected = new ArrayList<>();
    private Activity activity;


    private NurseNameListener listener;

    public NurseNameAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.activity = activity;
        this.resources = resources;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 111:
                View v = View.inflate(activity, R.layout.item_nurse_person5, null);
                return new NurseNameHolder(v);

        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof NurseNameHolder) {
            // The position must be valid in `persons`, because get throws once the list has shrunk
            // below it.
            PersonRes.PersonDetails person = persons.get(position);

            String name = person.getName();

            ((NurseNameHolder) vh).nameView.setText(name);

            ((NurseNameHolder) vh).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; it matches the current data
                    // only after the caller's notify call rebinds the rows.
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });


        }
    }


    @Override
    public int getItemCount() {

        // Every person is shown; this adapter has no collapsed state.
        return persons.size();

    }

    public void setListener(NurseNameListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    public interface NurseNameListener {
        void onDelete(int position);
    }


    /**
     * Caches the name text and delete icon once per inflated row.
     */
    public static class NurseNameHolder extends RecyclerView.ViewHolder {


        private final TextView nameView;
        private final ImageView deleteView;


        public NurseNameHolder(View v) {
            super(v);

            nameView = v.findViewById(R.id.tv_name);

            deleteView = v.findViewById(R.id.im_delete);


        }
    }
}
