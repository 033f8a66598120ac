/*
 * Lists disease names with a single-choice check mark and tells a DiseaseListener which row was
 * tapped. selectedPosition holds the chosen index, or -1 for none, and binding shows the check
 * icon only on that row. A tap or a call to setSelectedPosition moves the mark and rebinds every
 * row. The listener is told about a tap right away, even when the visual update is deferred until
 * the RecyclerView finishes layout.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.DiseaseRes;

public class DiseaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<DiseaseRes.DiseaseDetail> diseases=new ArrayList<>();
    /**
     * -1 means nothing is chosen; any index outside the list likewise leaves every check icon
     * hidden.
     */
    private int selectedPosition = -1;
    private DiseaseListener listener;
    Resources resources;
    private RecyclerView recyclerView;

    /**
     * The RecyclerView is kept so that a tap can check whether layout is in progress before
     * rebinding.
     */
    public DiseaseAdapter(ArrayList<DiseaseRes.DiseaseDetail> diseases, Resources resources, Context context, RecyclerView recyclerView) {
        this.diseases=diseases;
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
                holder = new DiseaseHolder(View.inflate(context, R.layout.item_nurse_disease, null));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DiseaseHolder) {
            String name=diseases.get(position).getName();
            ((DiseaseHolder) viewHolder).nameView.setText(name);
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not
            // they are checked.
            if (selectedPosition==position){
                ((DiseaseHolder) viewHolder).checkedIcon.setVisibility(View.VISIBLE);
            }else {
                ((DiseaseHolder) viewHolder).checkedIcon.setVisibility(View.INVISIBLE);
            }
            ((DiseaseHolder) viewHolder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling notifyDataSetChanged while the RecyclerView computes layout raises
                    // an IllegalStateException, so the change is posted to run after the current
                    // pass.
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
                    // The listener runs immediately; in the posted case this is before
                    // selectedPosition has changed.
                    if (listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
            // The selected row is not clickable, so tapping it again neither rebinds nor calls the
            // listener. This comes after setOnClickListener, which makes the view clickable.
            ((DiseaseHolder) viewHolder).nameView.setClickable(selectedPosition!=position);
        }
    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }

    public void setListener(DiseaseListener listener) {
        this.listener = listener;
    }

    public static class DiseaseHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        private View checkedIcon;
        public DiseaseHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_disease);
            checkedIcon=itemView.findViewById(R.id.im_checked);
        }
    }

    /**
     * Lets the caller preset or clear the check mark (-1 for none) without calling the listener.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }


    public interface DiseaseListener {
        void onItemClick(int position);
    }
}
