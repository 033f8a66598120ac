/*
 * Binds SupportServiceDetailsRes.ServiceDetailsObj items to chips that show illnessName. A chip is
 * green with white text when the item's isChecked is true, and gray with dark text otherwise. Taps
 * are passed through as positions to the registered OnIllnessClickListener, and the adapter never
 * changes isChecked itself, so the caller must toggle the flag and notify the adapter before a
 * chip changes color. Every row reports view type 111, which is the type onCreateViewHolder builds
 * an IllnessViewHolder for.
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

public class IllnessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> illnesses = new ArrayList<>();
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    /**
     * Holds the caller's list by reference; getItemCount reads its current size on each call.
     */
    public IllnessAdapter(ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> illnesses, Resources resources, Context context) {
        this.illnesses = illnesses;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new IllnessViewHolder(View.inflate(context, R.layout.item_support_disease, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        if (hd instanceof IllnessViewHolder) {
            final SupportServiceDetailsRes.ServiceDetailsObj obj = illnesses.get(position);
            final IllnessViewHolder holder = (IllnessViewHolder) hd;

            // The empty-string concatenation converts illnessName to text; a null value is
            // displayed as null.
            holder.textView.setText("" + obj.illnessName);

            if (obj.isChecked) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_green_support));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_coner_5_gray_support));
            }

            // Reads onIllnessClickListener at tap time, so a listener set after binding still
            // receives the bound position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIllnessClickListener != null) {
                        onIllnessClickListener.onIllnessClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return illnesses.size();
    }

    private OnIllnessClickListener onIllnessClickListener;

    public interface OnIllnessClickListener {
        void onIllnessClick(int position);
    }

    public void setOnIllnessClickListener(OnIllnessClickListener listener) {
        this.onIllnessClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class IllnessViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RelativeLayout layout;

        public IllnessViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rv_item);
        }
    }
}
