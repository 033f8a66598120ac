/*
 * Shows nurse evaluation tags as chips: checked ones have white text on a green rounded
 * background, unchecked ones black33 text on a gray one. A tap only reports the row position to
 * the MarkerClickListener set through setMarkerClickListener. The adapter never changes isChecked
 * itself, so a chip's look changes only after the caller updates the flag in the shared list and
 * notifies the adapter. Every row uses view type 111 and a MarkerViewHolder.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseEvaluateMarkerRes;

public class NurseMarkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NurseEvaluateMarkerRes.NureseMarkerObj> markerList = new ArrayList<>();

    private int selectedPosition = -1;

    Resources resources;

    private Context context;

    /**
     * Keeps the caller's list reference, so isChecked changes the caller makes to those objects
     * appear on the next bind.
     */
    public NurseMarkerAdapter(ArrayList<NurseEvaluateMarkerRes.NureseMarkerObj> list, Resources resources, Context context) {
        this.markerList = list;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            holder = new MarkerViewHolder(View.inflate(context, R.layout.item_nurse_marker, null));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MarkerViewHolder) {
            NurseEvaluateMarkerRes.NureseMarkerObj obj = markerList.get(position);
            ((MarkerViewHolder) holder).tagView.setText(obj.tagName + "");
            // Both branches set the text colour and the background, so a holder reused from a
            // checked row does not keep the green style when it shows an unchecked one.
            if (obj.isChecked==true) {
                ((MarkerViewHolder) holder).tagView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                ((MarkerViewHolder) holder).itemLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_coner_10_green));

            } else {
                ((MarkerViewHolder) holder).tagView.setTextColor(ContextCompat.getColor(this.context, R.color.black33));
                ((MarkerViewHolder) holder).itemLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_coner_10_gray));
            }

            ((MarkerViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps do nothing. The listener receives only the
                    // position captured at bind time.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return markerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class MarkerViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private RelativeLayout itemLayout;

        public MarkerViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.rv_item);
        }
    }

    /**
     * Set any time before a tap. It is read on each click rather than when the row is bound.
     */
    private MarkerClickListener listener;

    public void setMarkerClickListener(MarkerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped position, which the caller can use to look up and toggle the marker in
     * its own list.
     */
    public interface MarkerClickListener {
        void onItemClick(int position);
    }
}
