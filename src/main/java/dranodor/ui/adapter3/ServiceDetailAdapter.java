/*
 * Renders the second-level service entries of an order, one row per entry. Each row shows the
 * person's name, a consumables label, the price and an optional welfare badge. Rows have no click
 * handling and no listener, and all data comes from the list passed to the constructor. Every
 * view's text or visibility is set on each bind, so recycled rows show only the current entry.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;

/**
 * 二级服务适配器
 */
public class ServiceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj3> services = new ArrayList<>();
    private Activity activity;
    Resources resources;
    private int selectedIndex = -1;

    public ServiceDetailAdapter(ArrayList<GetNurseOrderListRes.OrganizationServiceObj3> services,
                                Resources resources, Activity activity) {
        this.services = services;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_nurse_order4, parent,false);
            holder = new ServiceDetailViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceDetailViewHolder) {
            // The entry's userInfo supplies the name and both welfare flags read below.
            GetNurseOrderListRes.OrganizationServiceObj3 service = services.get(position);
            PersonRes.PersonDetails personDetails = service.userInfo;
            ((ServiceDetailViewHolder) holder).nameView.setText(personDetails.getName());
            ArrayList<GetToolsRes.ToolsDetails> tools = service.optionConsumeList;
            ArrayList<GetToolsRes.ToolsDetails> tools2 = service.selectedConsumeList;
            // The label reads 需要耗材 when either optionConsumeList or selectedConsumeList is
            // non-empty, checked in that order. It reads 无需耗材 only when both are null or empty.
            if (tools != null &&  tools.size() != 0) {
                ((ServiceDetailViewHolder) holder).toolsView.setText("需要耗材");
            }else {
                ((ServiceDetailViewHolder) holder).toolsView.setText("需要耗材");
                if (tools2 != null &&  tools2.size() != 0) {
                }else {
                    ((ServiceDetailViewHolder) holder).toolsView.setText("无需耗材");
                }
            }
            // actuallyFee is in hundredths and is shown divided by 100, so 3000 shows as ￥30.0 and
            // 1999 as ￥19.99.
            double price = service.actuallyFee;
            ((ServiceDetailViewHolder) holder).priceView.setText("￥"+price / 100d);

             // welfareFlag is checked before enjoyHealthFlag, and TextUtils.equals treats a null
             // flag as not "1". With only enjoyHealthFlag equal to "1", the badge is always
             // icon_nurse_part_free2; with neither flag, the badge is GONE.
             if (TextUtils.equals("1", personDetails.welfareFlag)){
                 ((ServiceDetailViewHolder) holder).typeView.setVisibility(View.GONE);
                 // The badge was hidden on entering this branch, so a freeType other than "all" or
                 // "part" leaves no badge, including one left over from a recycled row.
                 String welfareResult = personDetails.freeType;
                 if (TextUtils.equals("all",welfareResult )) {
                     ((ServiceDetailViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                     ((ServiceDetailViewHolder) holder).typeView.setImageResource(R.drawable.icon_nurse_all_free);
                 } else if (TextUtils.equals("part",welfareResult)) {
                     ((ServiceDetailViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                     ((ServiceDetailViewHolder) holder).typeView.setImageResource(R.drawable.icon_nurse_part_free);
                 }
            }else if (TextUtils.equals("1", personDetails.enjoyHealthFlag)){
                 ((ServiceDetailViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                 ((ServiceDetailViewHolder) holder).typeView.setImageResource(R.drawable.icon_nurse_part_free2);
             }else {
                 ((ServiceDetailViewHolder) holder).typeView.setVisibility(View.GONE);
             }
        }
    }


    @Override
    public int getItemCount() {
        // One row per entry; an empty list shows nothing.
        return services.size();
    }

    /**
     * Looks up the four views of item_nurse_order4 once per holder.
     */
    public static class ServiceDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView priceView;
        private final ImageView typeView;
        private final TextView toolsView;
        public ServiceDetailViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            toolsView = itemView.findViewById(R.id.tv_need_tools);
            priceView = itemView.findViewById(R.id.tv_price);
            typeView = itemView.findViewById(R.id.iv_type);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 111, matching the only type onCreateViewHolder inflates.
        return 111;

    }
}
