/*
 * Builds a two-level list of support services. Each outer row shows a service type's name and
 * message and holds its own RecyclerView of that type's service details, laid out in two vertical
 * staggered columns. Each bind creates a fresh ServiceListAdapter for the type's detail list and
 * hooks its item clicks to this adapter's single ServiceTypeClickListener. A tap on a detail
 * therefore surfaces as onDetailClick with the detail's index and item.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;

import java.util.ArrayList;

public class ServiceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceListRes.ServiceType> types = new ArrayList<>();

    private ServiceTypeClickListener listener;

    private Context context;

    Resources resources;

    private int selectedPosition = -1;


    public ServiceTypeAdapter(ArrayList<SupportServiceListRes.ServiceType> list, Resources resources, Context context) {
        types = list;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 111:
                // 111 is the only type getItemViewType returns; any other value would return a
                // null holder.
                holder = new ServiceTypeViewHolder(View.inflate(context, com.elvitec.pat.msupportworker.R.layout.item_support_service1, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ServiceTypeViewHolder) {

            SupportServiceListRes.ServiceType typeItem = types.get(position);
            ServiceTypeViewHolder holder = (ServiceTypeViewHolder) viewHolder;
            holder.titleView.setText(typeItem.typeName);
            holder.messageView.setText(typeItem.typeMsg);
            // A new two-column layout manager, and below a new nested adapter, are made on every
            // bind, so a recycled row never shows the previous type's details.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            holder.detailRecycler.setLayoutManager(gridLayoutManager);
            ArrayList<SupportServiceListRes.ServiceDetails> detailsList = typeItem.detailList;
            // A null or empty detail list hides the nested list entirely instead of leaving an
            // empty area.
            if (detailsList != null && detailsList.size() > 0) {
                holder.detailRecycler.setVisibility(View.VISIBLE);
                ServiceListAdapter serviceListAdapter = new ServiceListAdapter(detailsList, resources, context);
                holder.detailRecycler.setAdapter(serviceListAdapter);
                serviceListAdapter.setOnItemClickListener(new ServiceListAdapter.OnServiceClickListener() {
                    @Override
                    public void onItemClick(int index, SupportServiceListRes.ServiceDetails item) {
                        // The listener field is read at click time, and nothing happens while it
                        // is null.
                        if (listener != null) {
                            listener.onDetailClick(index, item);
                        }
                    }
                });
            } else {
                holder.detailRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setListener(ServiceTypeClickListener listener) {
        this.listener = listener;
    }

    public static class ServiceTypeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView messageView;
        private RecyclerView detailRecycler;

        public ServiceTypeViewHolder(View view) {
            super(view);
            titleView = view.findViewById(com.elvitec.pat.msupportworker.R.id.tv_title);
            messageView = view.findViewById(com.elvitec.pat.msupportworker.R.id.tv_msg);
            detailRecycler = view.findViewById(com.elvitec.pat.msupportworker.R.id.rc_data);
        }

    }


    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Single callback for a tapped service detail; position is the detail's index within its own
     * type's detail list, so the outer type is not identified.
     */
    public interface ServiceTypeClickListener {

        void onDetailClick(int position, SupportServiceListRes.ServiceDetails data);
    }

}
