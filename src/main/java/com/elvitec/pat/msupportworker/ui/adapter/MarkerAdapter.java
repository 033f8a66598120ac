/*
 * Binds EvaluateMarkerRes.MarkerObj items to chips that show tagName. A chip is green with white
 * text when isChecked is true, and gray with dark text otherwise. A tap only forwards the bound
 * position to the OnMarkerClickListener; the adapter itself never changes isChecked. The caller
 * therefore updates the item and notifies the adapter to recolor a chip. All rows use view type
 * 111, the only type onCreateViewHolder inflates.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.EvaluateMarkerRes;

import java.util.ArrayList;

public class MarkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<EvaluateMarkerRes.MarkerObj> markers = new ArrayList<>();
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    /**
     * The list is kept by reference, so the caller's edits show after a notify call.
     */
    public MarkerAdapter(ArrayList<EvaluateMarkerRes.MarkerObj> markers, Resources resources, Context context) {
        this.markers = markers;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new MarkerViewHolder(View.inflate(context, R.layout.item_support_disease, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        if (hd instanceof MarkerViewHolder) {
            final EvaluateMarkerRes.MarkerObj obj = markers.get(position);
            final MarkerViewHolder holder = (MarkerViewHolder) hd;

            // A null tagName becomes the text null through the string concatenation.
            holder.textView.setText("" + obj.tagName);

            if (obj.isChecked) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_green_support));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_gray_support));
            }

            // The listener field is read at tap time; with none set, the tap is ignored.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMarkerClickListener != null) {
                        onMarkerClickListener.onMarkerClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return markers.size();
    }

    private OnMarkerClickListener onMarkerClickListener;

    public interface OnMarkerClickListener {
        void onMarkerClick(int position);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class MarkerViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RelativeLayout layout;

        public MarkerViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rv_item);
        }
    }
}
