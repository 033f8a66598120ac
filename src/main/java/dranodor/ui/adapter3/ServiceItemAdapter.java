/*
 * Lists the service items of one nursing service category with name, logo and price. A tap on the
 * row body or on its next button is reported through ServiceItemClickListener. Unlike the
 * requirement adapters, it takes a Context rather than an Activity and has no nested list. The
 * listener gets the position and item from the bind that set the handler.
 */
package dranodor.ui.adapter3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import modulebase.util.image.ImageLoader;

/**
 * 功能:护理服务项目列表适配器
 */
public class ServiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> items = new ArrayList<>();
    private ServiceItemClickListener clickListener;
    private int selectedPosition=-1;
    Resources resources;//资源

    public ServiceItemAdapter(ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> items, Resources resources, Context context) {
        this.items = items;
        this.context=context;
        this.resources=resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 111:
                // Inflated with a null parent, so the XML root layout params are not applied to
                // the row.
                view = View.inflate(context, R.layout.item_nurse_service2, null);
                return new ServiceItemHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServiceItemHolder) {
            // The divider is shown only under the last row and hidden on all others. Both branches
            // set it because holders are reused. With four rows, only row 3 shows it.
            if (position==items.size()-1){
                ((ServiceItemHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }else {
                ((ServiceItemHolder) holder).dividerView.setVisibility(View.GONE);
            }
            NurseServiceTypeRes.AllService.ServiceDetails bean = items.get(position);
            ((ServiceItemHolder) holder).nameView.setText(bean.getServiceName());
            // Reloads the logo on every bind, so a recycled row does not keep the previous item's
            // image.
            ImageLoader.loadImage(context,bean.getLogoIcon(),R.mipmap.ic_launcher,((ServiceItemHolder) holder).logoView);
            ((ServiceItemHolder) holder).priceView.setText(bean.getServicePrice());
            ((ServiceItemHolder) holder).nextView.setOnClickListener(new View.OnClickListener() {
                // The next button and the row body make the same call with the same arguments, so
                // the listener cannot tell them apart.
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        clickListener.onItemClick(position,items.get(position));
                    }
                }
            });
            ((ServiceItemHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        clickListener.onItemClick(position,items.get(position));
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Handlers read this field at tap time, so a listener set after binding still receives clicks.
     */
    public void setItemClickListener(ServiceItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ServiceItemHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView starView;
        private final TextView saleView;
        private final TextView priceView;
        private final TextView nextView;
        private final View contentView;
        private final View dividerView;
        private final ImageView logoView;

        public ServiceItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            starView = itemView.findViewById(R.id.tv_star);
            saleView = itemView.findViewById(R.id.tv_sale);
            priceView = itemView.findViewById(R.id.tv_price);
            nextView = itemView.findViewById(R.id.tv_next);
            contentView = itemView.findViewById(R.id.rl_content);
            dividerView = itemView.findViewById(R.id.view_b);
            logoView = itemView.findViewById(R.id.iv_pic);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * bean is typed Object; this adapter passes a NurseServiceTypeRes.AllService.ServiceDetails,
     * which the caller casts back.
     */
    public interface ServiceItemClickListener {
        void onItemClick(int position, Object bean);
    }
}
