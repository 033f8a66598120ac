/*
 * Shows SupportServiceDetailsRes.ServiceDetailsObj items as chips labeled with salfName and keeps
 * a single selection in selectedPosition. A tap sets that index, rebinds every row so only the
 * tapped chip turns green, and then calls the OnServiceItemClickListener. Callers read the choice
 * back through getSelectedPosition. There is no setter, so selection here starts only from a tap.
 * All rows use view type 111.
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

public class ServiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> serviceItems = new ArrayList<>();
    /**
     * -1 means nothing selected; it stays -1 until the first tap.
     */
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    public ServiceItemAdapter(ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> serviceItems, Resources resources, Context context) {
        this.serviceItems = serviceItems;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new ServiceItemViewHolder(View.inflate(context, R.layout.item_support_disease, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        if (hd instanceof ServiceItemViewHolder) {
            final SupportServiceDetailsRes.ServiceDetailsObj obj = serviceItems.get(position);
            final ServiceItemViewHolder holder = (ServiceItemViewHolder) hd;

            holder.textView.setText("" + obj.salfName);

            // The highlight comes only from selectedPosition, not from isChecked on the item.
            if (selectedPosition == position) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_green_support));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_gray_support));
            }
            
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before notifyDataSetChanged, so the rebind already sees
                    // the new selection when the listener is called.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (onServiceItemClickListener != null) {
                        onServiceItemClickListener.onServiceItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return serviceItems.size();
    }

    private OnServiceItemClickListener onServiceItemClickListener;

    public interface OnServiceItemClickListener {
        void onServiceItemClick(int position);
    }

    public void setOnServiceItemClickListener(OnServiceItemClickListener listener) {
        this.onServiceItemClickListener = listener;
    }

    /**
     * Returns -1 when no chip has been tapped, so callers should check for it before indexing the
     * list.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class ServiceItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RelativeLayout layout;

        public ServiceItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rv_item);
        }
    }
}
