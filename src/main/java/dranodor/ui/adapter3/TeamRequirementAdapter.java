/*
 * Shows one card per service category of a team's requirement list, each with a name and a nested
 * list of its service details drawn by TeamRequirementAdapter2. Each bind logs the category as
 * JSON and sets up an inner list that does not scroll. It then maps the inner adapter's click and
 * delete callbacks onto TeamRequirementClickListener's onDetailsClick and onDetailsActionClick.
 * Unlike RequirementAdapter, the position and item passed up come from the inner adapter, not from
 * this card.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;
import modulebase.util.common.LogUtil;

/**
 * 功能:团队需求服务分类列表适配器
 */
public class TeamRequirementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<GetTeamRequirementListRes.ServiceObj> items = new ArrayList<>();
    private TeamRequirementClickListener clickListener;
    private int selectedPosition=-1;
    Resources resources;//资源

    public TeamRequirementAdapter(ArrayList<GetTeamRequirementListRes.ServiceObj> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity=activity;
        this.resources=resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        switch (viewType){
            case 111:
                // Inflated with a null parent, so the XML root layout params are not applied to
                // the card.
                view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_requirement_list1,null);
                return  new TeamRequirementHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TeamRequirementHolder){
            final GetTeamRequirementListRes.ServiceObj serviceObj = items.get(position);
            // On each bind, the whole category is serialized to JSON with Gson and logged with its
            // position in the tag.
            LogUtil.log("serviceObj + "+position,new Gson().toJson(serviceObj));
            ((TeamRequirementHolder) holder).nameView.setText(serviceObj.classificationVo.getClassificationName());

            ((TeamRequirementHolder) holder).detailsList.setLayoutManager(new FullyLinearLayoutManager(activity){
                // Inner rows added without their own layout params get these instead: full width
                // and wrapped height.
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                @Override
                public boolean canScrollVertically() {
                    // With vertical scrolling off, the inner list leaves scroll gestures to the
                    // outer list.
                    return false;
                }
            });
            // A new adapter on each bind replaces whatever the recycled holder showed.
            ArrayList<GetTeamRequirementListRes.ServiceDetailsObj> serviceDetailsObjs = serviceObj.serviceDetailList;
            TeamRequirementAdapter2 serviceDetailsAdapter = new TeamRequirementAdapter2(serviceDetailsObjs,resources,activity);
            ((TeamRequirementHolder) holder).detailsList.setAdapter(serviceDetailsAdapter);
            // The inner position and bean pass through unchanged, so the listener gets the
            // detail's index inside its category, not the card's index.
            serviceDetailsAdapter.setListener(new TeamRequirementAdapter2.OnItemActionListener() {
                @Override
                public void onItemClick(int position, GetTeamRequirementListRes.ServiceDetailsObj bean) {
                    if (clickListener!=null){
                        clickListener.onDetailsClick(position,bean);
                    }
                }

                // The inner delete callback is reported as onDetailsActionClick.
                @Override
                public void onItemDelete(int position, GetTeamRequirementListRes.ServiceDetailsObj bean) {
                    if (clickListener!=null){
                        clickListener.onDetailsActionClick(position,bean);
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
     * The forwarding callbacks read this field at tap time, so setting it after binding still
     * works.
     */
    public void setItemClickListener(TeamRequirementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class TeamRequirementHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final RecyclerView detailsList;

        public TeamRequirementHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            detailsList = itemView.findViewById(R.id.rc_data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public interface TeamRequirementClickListener {
        void onDetailsClick(int position, GetTeamRequirementListRes.ServiceDetailsObj bean);

        void onDetailsActionClick(int position, GetTeamRequirementListRes.ServiceDetailsObj bean);
    }
}
