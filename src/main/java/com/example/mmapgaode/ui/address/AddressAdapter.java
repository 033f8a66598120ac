/*
 * RecyclerView adapter that shows a list of AMap points of interest as address rows, each with a
 * name and a detail line of region plus snippet. There is one view type, so every row uses the
 * same layout and holder. Clicking a row reports its adapter position to the listener set by
 * setOnItemClickListener, if one is set.
 */
package com.example.mmapgaode.ui.address;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.example.mmapgaode.R;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AddressAdapter(ArrayList<PoiItem> value, Resources resources, Context context, RecyclerView recyclerView) {
        // The passed list replaces the empty default list from the field initializer, which runs
        // first. The list is kept, not copied.
        this.items = value;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    private RecyclerView recyclerView;
    private ArrayList<PoiItem> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private int selectedIndex = -1;
    Resources resources;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Only view type 111 is inflated. getItemViewType always returns it, so the null branch is
       // not reached.
       if(viewType==111){
           View view = View.inflate(context, R.layout.item_nurse_address, null);
           return new AddressViewHolder(view);
       }
       return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            PoiItem poiItem = items.get(position);
            AddressViewHolder addressHolder = (AddressViewHolder) holder;
            // The name line is the POI's toString text.
            addressHolder.nameView.setText(poiItem.toString());
            String province=poiItem.getProvinceName();
            String city=poiItem.getCityName();
           // When the province and city names match, the name is shown once. Example: province A,
           // city A and snippet B give AB, while province P, city C and snippet B give PCB.
           if(TextUtils.equals(province,city))
               addressHolder.detailsView.setText(city+poiItem.getSnippet());
           else
               addressHolder.detailsView.setText(province+city+poiItem.getSnippet());
            addressHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The index reported is the one captured when the row was bound.
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }


    @Override
    public int getItemViewType(int position) {
      return 111;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.listener=onItemClickListener;
    }


    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final View contentView;
        private final TextView detailsView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView=(TextView) itemView.findViewById(R.id.tv_name);
            contentView=itemView.findViewById(R.id.rl_content);
            detailsView=   (TextView) itemView.findViewById(R.id.tv_details);

        }

    }
}
