/*
 * Maps each management plan onto a two-text row of the shared TextRowAdapter, with the plan name
 * as the title and the creation time as the subtitle. The row layout and the ids of its two text
 * views are handed to the base constructor, which does the inflating and binding.
 */
package dranodor.ui.checkquestion;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.health_control.GetManagementPlanRes;
import modulebase.ui.adapter.TextRowAdapter;

/**
 * 健康管理方案列表：名称与创建时间，点击一行打开详情
 */
public class ManagementPlanAdapter extends TextRowAdapter<GetManagementPlanRes.GetManagementPlanDetail> {

    public ManagementPlanAdapter(ArrayList<GetManagementPlanRes.GetManagementPlanDetail> plans, Resources resources, Activity activity) {
        super(plans, activity, R.layout.item_management_plan, R.id.tv_name, R.id.tv_time);
    }

    @Override
    protected String title(GetManagementPlanRes.GetManagementPlanDetail plan) {
        return plan.name;
    }

    @Override
    protected String sub(GetManagementPlanRes.GetManagementPlanDetail plan) {
        return plan.createTime;
    }
}
