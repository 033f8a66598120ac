/*
 * Lists nurse service types, each row showing a service name and a logo loaded from a URL. Tapping
 * a row sends its position and the ServiceDetails object, typed as Object, to the
 * ServiceClickListener set through setOnItemClickListener. The constructor keeps the caller's list
 * reference, and every row uses view type 111 and a ServiceViewHolder. Holders are recyclable
 * here, so each bind sets every shown field again instead of relying on the holder's previous
 * content.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.util.image.ImageLoader;
import dranodor.net.res.nurse.NurseServiceTypeRes;

public class NurseServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> serviceList = new ArrayList<>();

    private int selectedPosition = -1;

    Resources resources;

    private Context context;

    /**
     * The list is the caller's own object, so notifying after the caller changes it updates the
     * rows.
     */
    public NurseServiceAdapter(ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> list, Resources resources, Context context) {
        this.serviceList = list;
        this.context=context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            holder = new ServiceViewHolder(View.inflate(context, R.layout.item_nurse_service_item, null));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServiceViewHolder) {
            NurseServiceTypeRes.AllService.ServiceDetails details=serviceList.get(position);
            String name=details.getServiceName();
            // A null or empty name writes "" explicitly, so a recycled holder does not keep the
            // name of the row it showed before.
            if (TextUtils.isEmpty(name)){
                ((ServiceViewHolder) holder).nameView.setText("");
            }else {
                ((ServiceViewHolder) holder).nameView.setText(name);
            }
            String logoUrl=details.getLogoIcon();

            // ImageLoader is given ic_launcher as the placeholder resource for the logo URL, which
            // may be null.
            ImageLoader.loadImage(context,logoUrl, R.drawable.ic_launcher, ((ServiceViewHolder) holder).logoView);

            ((ServiceViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a listener is set. Otherwise the listener gets the
                    // bound position and the list entry read again at that position when the row
                    // is tapped.
                    if (listener!=null){
                        listener.onItemClick(position,serviceList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView logoView;
        private RelativeLayout itemLayout;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            logoView = itemView.findViewById(R.id.im_pic);
            itemLayout = itemView.findViewById(R.id.rv_item);
        }
    }

    /**
     * Read on each click, so it can be set or replaced after the rows are bound.
     */
    private ServiceClickListener listener;

    public void setOnItemClickListener(ServiceClickListener listener) {
        this.listener = listener;
    }

    /**
     * The value argument is the tapped ServiceDetails passed as Object, so receivers cast it back
     * to ServiceDetails before use.
     */
    public interface ServiceClickListener {
        void onItemClick(int position, Object value);
    }
}
