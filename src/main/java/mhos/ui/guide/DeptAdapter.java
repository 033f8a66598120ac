/*
 * Lists recommended departments on their own, reusing ComplicationAdapter's item layout with its
 * header and checkbox hidden so only the department name shows. buildView gives each row's layout
 * a PositionClickListener, and notifyItemMoved handles the reported position. It starts the same
 * two activities as ComplicationAdapter's department clicks: hospital choice for non-norm
 * departments, and the department screen for norm ones once a SelectListener is set.
 */
package mhos.ui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mhos.R;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;

import modulebase.common.util.ActivityNavigator;

public class DeptAdapter extends BaseListAdapter<SymptomDeptRes> {
    private SelectListener listener;

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DeptHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hos_item_guide_complication, null);
            holder = new DeptHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (DeptHolder) convertView.getTag();
        // Header and checkbox are hidden on every bind; the layout keeps its inflated visibility.
        holder.titleText.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        SymptomDeptRes dept = items.get(position);
        holder.deptNameText.setText(dept.deptName);
        // Built on each bind so a recycled view reports its current position.
        holder.layout.setOnClickListener(new PositionClickListener(position));
        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int tag) {
        SymptomDeptRes dept = items.get(position);

        // Same branching as ComplicationAdapter.DeptClickListener.onClick.
        if (!dept.isNormDept()) {
            ActivityNavigator.startActivity(HospitaOptionlActivity.class, dept, "5");

            return;
        }
        if (listener == null) return;


        ActivityNavigator.startActivity(HospitalGuideDeptsActivity.class, dept.yyid, dept.stdDeptId, dept.deptName);

    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    class DeptHolder {
        TextView titleText, nameText, deptNameText;
        RelativeLayout layout;
        CheckBox checkBox;

        DeptHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.title_tv);
            layout = (RelativeLayout) view.findViewById(R.id.hos_ll);
            nameText = (TextView) view.findViewById(R.id.hos_name_tv);
            deptNameText = (TextView) view.findViewById(R.id.hos_dept_name_tv);
            checkBox = (CheckBox) view.findViewById(R.id.complication_cb);
        }
    }

}
