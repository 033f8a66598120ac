package dranodor.ui.checkquestion;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.health_control.GetManagementPlanRes;

/**
 * 健康管理方案列表：名称与创建时间，点击一行打开详情
 */
public class ManagementPlanAdapter extends RecyclerView.Adapter<ManagementPlanAdapter.PlanHolder> {
    private ArrayList<GetManagementPlanRes.GetManagementPlanDetail> plans;
    private Resources resources;
    private Activity activity;
    private ItemClickListener listener;

    public ManagementPlanAdapter(ArrayList<GetManagementPlanRes.GetManagementPlanDetail> plans, Resources resources, Activity activity) {
        this.plans = plans;
        this.resources = resources;
        this.activity = activity;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(activity).inflate(R.layout.item_management_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, final int position) {
        GetManagementPlanRes.GetManagementPlanDetail plan = plans.get(position);
        holder.nameText.setText(plan.name);
        holder.timeText.setText(plan.createTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView timeText;

        PlanHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int i);
    }
}
