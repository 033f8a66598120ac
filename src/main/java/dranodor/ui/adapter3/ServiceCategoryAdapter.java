/*
 * Shows the service categories of an order. Each row has the service name, an icon and a nested
 * list whose form depends on displayType. With displayType 1 the nested list is a three-column
 * grid of the service's persons through PersonAdapter. With 2 it is a horizontal list of the
 * service's detail entries through ServiceDetailAdapter. setDisplayType stores the value and
 * rebinds every row, and each bind builds a new layout manager and inner adapter. Taps on a row's
 * name or arrow go to the OnServiceClickListener with the row index and item.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import modulebase.util.image.ImageLoader;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;

/**
 * 服务大项适配器
 */
public class ServiceCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> services = new ArrayList<>();
    private Activity activity;
    Resources resources;
    private int selectedIndex = -1;
    private OnServiceClickListener listener;
    /**
     * Starts at 0, so no bind loads the icon or sets a nested list until setDisplayType sets 1 or
     * 2.
     */
    public int displayType =0;
    public ServiceCategoryAdapter(ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> services,
                                  Resources resources, Activity activity) {
        this.services = services;
        this.activity = activity;
        this.resources = resources;
    }
    /**
     * Rebinds every row so each one rebuilds its nested list in the new form.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns 111, so this branch always inflates the row.
        if (viewType==111) {
             View view = LayoutInflater.from(parent.getContext())
                     .inflate(R.layout.item_nurse_ordert_list3, parent, false);
            holder = new ServiceCategoryViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceCategoryViewHolder) {
            // The divider is hidden on the last row only: with three services, row 2 hides it and
            // rows 0 and 1 show it. Both states are set so recycled rows stay correct.
            if (position == services.size() - 1){
                ((ServiceCategoryViewHolder) holder).divider.setVisibility(View.GONE);
            }else {
                ((ServiceCategoryViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }
            GetNurseOrderListRes.OrganizationServiceObj2 service = services.get(position);
            ((ServiceCategoryViewHolder) holder).nameView.setText(service.serviceName);
           ((ServiceCategoryViewHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                // The name and the arrow share one action. Both report the bound position and
                // re-read the item from the list at tap time.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position,services.get(position));
                    }
                }
            });
            ((ServiceCategoryViewHolder) holder).arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position,services.get(position));
                    }
                }
            });
            // For any displayType other than 1 or 2, both branches are skipped, and the nested
            // list's layout manager, its adapter and the icon stay as they were.
            if (displayType ==1) {
                // Three vertical columns with scrolling turned off, so every person is laid out
                // inside the row and the outer list does the scrolling.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                ((ServiceCategoryViewHolder) holder).recyclerView.setLayoutManager(layoutManager);
                // Loads service.icon into the row's icon view, passing icon_service_default as the
                // default drawable.
                ImageLoader.loadImage(activity, service.icon, R.drawable.icon_service_default, ((ServiceCategoryViewHolder) holder).iconView);
                ArrayList<PersonRes.PersonDetails> persons = service.userInfoList;
                PersonAdapter adapter = new PersonAdapter(persons, resources, activity);
                ((ServiceCategoryViewHolder) holder).recyclerView.setAdapter(adapter);
            }else if(displayType ==2){
                // Default item params are full width with wrapped height, and the orientation is
                // switched to horizontal next.
                FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(activity) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                };
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                ((ServiceCategoryViewHolder) holder).recyclerView.setLayoutManager(layoutManager);
                ImageLoader.loadImage(activity, service.icon, R.drawable.icon_service_default, ((ServiceCategoryViewHolder) holder).iconView);
                ArrayList<GetNurseOrderListRes.OrganizationServiceObj3> persons = service.detailServiceList;
                ServiceDetailAdapter adapter = new ServiceDetailAdapter(persons, resources, activity);
                ((ServiceCategoryViewHolder) holder).recyclerView.setAdapter(adapter);
            }
        }
    }



    @Override
    public int getItemCount() {
        // One row per service; an empty list shows nothing.
        return services.size();
    }

    public static class ServiceCategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final TextView priceView;
        private final ImageView iconView;
        private final ImageView arrowView;
        private final ImageView deleteView;
        private final View divider;
        private final RecyclerView recyclerView;
        public ServiceCategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_num);
            priceView = itemView.findViewById(R.id.tv_price);
            iconView = itemView.findViewById(R.id.iv_icon);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            deleteView = itemView.findViewById(R.id.iv_delete);
            divider = itemView.findViewById(R.id.view_213);
            recyclerView = itemView.findViewById(R.id.rc_data);

        }
    }

    public void setListener(OnServiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;

    }
    /**
     * Single callback carrying the row index and the category item at that index.
     */
    public interface OnServiceClickListener {
        void onItemClick(int position, GetNurseOrderListRes.OrganizationServiceObj2 service);

    }
}
