/*
 * Lists team service requirements, one row per service entry. Each row shows the service icon and
 * name, a patient count with a subtotal, and a nested three-column grid of the patients' names,
 * which is filled by a PersonAdapter. Clicks on a row's delete, name and arrow views go to an
 * optional OnItemActionListener. Each click looks up the row's item again in serviceList at click
 * time, using the position captured when the row was last bound. Every position reports view type
 * 111, the only type onCreateViewHolder inflates.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;

public class TeamRequirementAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Holds the caller's list reference, which replaces this empty default in the constructor. Row
     * count and click lookups both read it.
     */
    private ArrayList<GetTeamRequirementListRes.ServiceDetailsObj> serviceList = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Optional. Stays null until setListener is called, and every click handler checks it for null
     * before calling it.
     */
    private OnItemActionListener listener;
    Resources resources;

    /**
     * onItemDelete is fired by the delete icon. onItemClick is fired by both the name text and the
     * arrow icon. Both receive the bound position and the item at that position.
     */
    public interface OnItemActionListener {
        void onItemDelete(int position, GetTeamRequirementListRes.ServiceDetailsObj data);
        void onItemClick(int position, GetTeamRequirementListRes.ServiceDetailsObj data);
    }

    public TeamRequirementAdapter2(ArrayList<GetTeamRequirementListRes.ServiceDetailsObj> serviceList, Resources resources, Activity activity) {
        this.serviceList = serviceList;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflating with a null root means the row's own root layout_ attributes are not
            // applied as layout params. The RecyclerView gives the row default params instead.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_team_requirement_list2, null, false);
            return new RequirementViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RequirementViewHolder) {
            // Hides the divider under the last row only. With 3 services, rows 0 and 1 show it and
            // row 2 hides it. The divider is set both ways because a recycled holder may still
            // carry the other state.
            if(position == serviceList.size()-1){
                ((RequirementViewHolder)holder).dividerView.setVisibility(View.GONE);
            }else {
                ((RequirementViewHolder)holder).dividerView.setVisibility(View.VISIBLE);
            }
            // classificationDetailVo, patientList and payInfo are dereferenced without null
            // checks, so each service entry needs all three.
            final GetTeamRequirementListRes.ServiceDetailsObj content = serviceList.get(position);
            ((RequirementViewHolder)holder).nameView.setText(content.classificationDetailVo.getServiceName());

            // A new three-column vertical staggered grid is built on every bind for the nested
            // patient list. Because vertical scrolling is turned off, the inner list lays out in
            // full inside the row and leaves scrolling to the outer list.
            StaggeredGridLayoutManager stag_LayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL){
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    // New child params fill the column width and wrap their height.
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                //禁止recyclerview的 竖直滚动 事件
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            ((RequirementViewHolder)holder).recyclerView.setLayoutManager(stag_LayoutManager);

            // Shows the default service drawable when the icon URL can't be loaded.
            ImageLoader.loadImage(activity,content.classificationDetailVo.getIcon(),R.drawable.icon_service_default,((RequirementViewHolder)holder).iconView);
            // The count text reads "共N人  小计：", where N is the number of patients in this entry.
            ArrayList<PersonRes.PersonDetails> list = content.patientList;
            ((RequirementViewHolder)holder).numView.setText("共"+list.size()+"人  小计：");
            Double total = content.payInfo.actuallyAmount;
            // The amount is divided by 100 before display. For example, 12345 becomes 123.45 and
            // is shown as "￥123.45". The Double is unboxed here, so a null amount throws.
            total = total/100.00;
            ((RequirementViewHolder)holder).priceView.setText("￥"+total);

            // A fresh PersonAdapter on this entry's patient list replaces whatever adapter the
            // recycled holder had.
            PersonAdapter adapter = new PersonAdapter(list,resources,activity);
            ((RequirementViewHolder)holder).recyclerView.setAdapter(adapter);
            ((RequirementViewHolder)holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is fetched from serviceList when the click happens, using the
                    // position bound earlier.
                    if(listener!=null){
                        listener.onItemDelete(position,serviceList.get(position));
                    }
                }
            });
            ((RequirementViewHolder)holder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        // The name click and the arrow click report the same event.
                        listener.onItemClick(position,serviceList.get(position));
                    }
                }
            });
            ((RequirementViewHolder)holder).arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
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

    /**
     * Caches every view a requirement row binds, so lookups run once per inflated row.
     */
    public static class RequirementViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView numView;
        private final TextView priceView;
        private final ImageView iconView;
        private final RecyclerView recyclerView;
        private final ImageView arrowView;
        private final ImageView deleteView;
        private final View dividerView;

        public RequirementViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            // The divider is looked up by the id view_213 and is only toggled between visible and
            // gone.
            dividerView = (View) itemView.findViewById(R.id.view_213);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rc_data);
        }
    }

    /**
     * Can be set or replaced at any time, because handlers read the field when clicked, not when
     * bound.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

}
