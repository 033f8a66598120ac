/*
 * Binds SupportServiceListRes.ServiceDetails entries to cards showing an image, a price, a period
 * label and a name. Each card's image height is set from its laid-out width through a one-shot
 * layout listener, while the image load starts at once. The type field, and for type 3 also
 * ysServiceType, decides both the period text and the card's background selector. A tap passes the
 * position and the list element at that index to the OnServiceClickListener. Every row reports
 * view type 111, the type onCreateViewHolder inflates with item_support_service2.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceListRes.ServiceDetails> services = new ArrayList<>();
    private int selectedPosition = -1;
    private Context context;
    Resources resources;

    /**
     * Stores the caller's list by reference, so the click handler looks up the entry in the
     * current list at tap time.
     */
    public ServiceListAdapter(ArrayList<SupportServiceListRes.ServiceDetails> services, Resources resources, Context context) {
        this.services = services;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new ServiceViewHolder(View.inflate(context, R.layout.item_support_service2, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, int position) {
        if (hd instanceof ServiceViewHolder) {
            final ServiceViewHolder holder = (ServiceViewHolder) hd;

            final SupportServiceListRes.ServiceDetails details = services.get(position);

            // size the image to the fixed aspect ratio once laid out, then load it
            holder.picView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the resize runs once per
                    // bind and does not fire again after setLayoutParams triggers another layout.
                    holder.picView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = holder.picView.getWidth();
                    // The cast truncates, so a width of 1000 gives 437.33 and a height of 437.
                    int height = (int) (width * 0.43733333333333335);
                    ViewGroup.LayoutParams layoutParams = holder.picView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    holder.picView.setLayoutParams(layoutParams);
                }
            });
            // The load is handed to ImageLoader with the icon field, the launcher mipmap and the
            // view, without waiting for the resize above.
            ImageLoader.loadImage(context, details.outShowServiceIcon, R.mipmap.ic_launcher, holder.picView);

            // set price text
            holder.priceText.setText("￥" + details.servicePrice);

            // TextUtils.equals accepts null, so a null type matches neither 1 nor 3 and falls to
            // the per-day branch.
            String type = details.type;
            // set month and day text
            if (TextUtils.equals("1", type)) {
                // Type 1 shows a monthly starting price that includes serviceDay, on the white and
                // gray selector.
                holder.timeText.setText("起/月(" + details.serviceDay + "天)");
                holder.itemLayout.setBackgroundResource(R.drawable.selector_background_white_grayf0);
            } else if (TextUtils.equals("3", type)) {
                // For type 3, ysServiceType decides the format: 1 uses the monthly layout, and
                // anything else, for example 2, shows /天 on the support selector.
                if (TextUtils.equals("1", details.ysServiceType)) {
                    holder.timeText.setText("起/月(" + details.serviceDay + "天)");
                    holder.itemLayout.setBackgroundResource(R.drawable.selector_background_white_grayf0);
                } else {
                    holder.timeText.setText("/天");
                    holder.itemLayout.setBackgroundResource(R.drawable.selector_background_support);
                }
            } else {
                // Any other type, including null or an unknown value, gets the per-day text and
                // the support selector.
                holder.timeText.setText("/天");
                holder.itemLayout.setBackgroundResource(R.drawable.selector_background_support);
            }

            // set name text
            holder.nameText.setText(details.serviceName);

            // set listener
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the element at the bound position, taken from the list at tap
                        // time rather than the entry captured during binding.
                        onItemClickListener.onItemClick(position, services.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    private OnServiceClickListener onItemClickListener;

    public interface OnServiceClickListener {
        void onItemClick(int position, SupportServiceListRes.ServiceDetails model);
    }

    public void setOnItemClickListener(OnServiceClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * All four text fields are looked up, but onBindViewHolder writes only name, price and
         * time.
         */
        private TextView nameText, descText, priceText, timeText;
        private ImageView picView;
        private View itemLayout;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_des);
            priceText = itemView.findViewById(R.id.tv_price);
            timeText = itemView.findViewById(R.id.tv_time);
            picView = itemView.findViewById(R.id.im_pic);
            itemLayout = itemView.findViewById(R.id.rv_item);
        }
    }
}
