/*
 * Binds a list of SupportServiceDetailsRes.ServiceDetailsObj items to chips that show demandName.
 * A chip is green with white text when the item's isChecked is true, and gray with dark text
 * otherwise. The adapter never writes isChecked: a tap only hands the bound position to the
 * registered OnDemandClickListener, so a chip's color changes only after the caller updates the
 * item and notifies the adapter. getItemViewType returns 111 for every row, the value
 * onCreateViewHolder inflates a holder for.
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
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;

import java.util.ArrayList;

public class DemandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> demands = new ArrayList<>();
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    /**
     * Keeps the caller's list by reference, so changes made to it appear once the adapter is
     * notified.
     */
    public DemandAdapter(ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> demands, Resources resources, Context context) {
        this.demands = demands;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new DemandViewHolder(View.inflate(context, R.layout.item_support_disease, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        if (hd instanceof DemandViewHolder) {
            final SupportServiceDetailsRes.ServiceDetailsObj obj = demands.get(position);
            final DemandViewHolder holder = (DemandViewHolder) hd;

            // Concatenating with an empty string turns the value into text, so a null demandName
            // is shown as the word null.
            holder.textView.setText("" + obj.demandName);

            if (obj.isChecked) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_green_support));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_gray_support));
            }

            // The listener reports the position captured at this bind and does nothing while no
            // OnDemandClickListener is set.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDemandClickListener != null) {
                        onDemandClickListener.onDemandClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return demands.size();
    }

    private OnDemandClickListener onDemandClickListener;

    public interface OnDemandClickListener {
        void onDemandClick(int position);
    }

    public void setOnDemandClickListener(OnDemandClickListener listener) {
        this.onDemandClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class DemandViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RelativeLayout layout;

        public DemandViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rv_item);
        }
    }
}
