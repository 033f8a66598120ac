/*
 * Backs one list that shows recommended departments followed by checkable symptom details, mapping
 * each list position onto one of two lists held in the adapter. The owner fills them with setDepts
 * and setDetails. getCount adds their sizes, and bindItem decides for each position which kind of
 * row to draw in a shared layout. Checked symptom ids gather in the public selectedIds list: the
 * checkbox listener and setDetailSelect edit it, and bindItem reads it to restore checks on
 * recycled rows. Department taps start one of two activities, and a set SelectListener only
 * unlocks the second.
 */
package mhos.ui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;

import modulebase.common.util.ActivityNavigator;

public class ComplicationAdapter extends BaseAdapter {
    private List<SymptomDetailsRes> details = new ArrayList<>();
    private List<SymptomDeptRes> depts = new ArrayList<>();
    /**
     * Holds ids as text, the form bindItem builds with detail.id + "", in the order they were
     * checked.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();//已选择
    private SelectListener listener;

    public void setDepts(List<SymptomDeptRes> depts) {
        // A null list keeps the previous departments. No redraw is requested here, so new
        // departments appear only after setDetails or another notifyDataSetChanged call.
        if (depts == null) return;
        this.depts = depts;
    }

    public void setDetails(List<SymptomDetailsRes> details) {
        // Null keeps the old details but still redraws, so a preceding setDepts becomes visible.
        if (details == null) {
            notifyDataSetChanged();
            return;
        }
        this.details = details;
        notifyDataSetChanged();
    }

    public int getDeptCount() {
        return depts.size();
    }

    @Override public int getCount() {
        // Example: 2 departments and 3 details give 5 rows, with positions 0–1 for departments and
        // 2–4 for details.
        return details.size() + depts.size();
    }

    @Override public Object getItem(int i) {
        return null;
    }

    @Override public long getItemId(int i) {
        return 0;
    }

    @Override public View getView(int position, View view, ViewGroup viewGroup) {
        ComplicationHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hos_item_guide_complication, null);
            holder = new ComplicationHolder(view);
            view.setTag(holder);
        } else
            holder = (ComplicationHolder) view.getTag();
        bindItem(holder, position);
        return view;
    }

    // Departments come first, then the symptom details
    private void bindItem(ComplicationHolder holder, int position) {
        // Hidden first because a recycled view may still show a header from its previous position.
        holder.titleText.setVisibility(View.GONE);
        // Only the first department row carries the "recommended departments" header; with no
        // departments this is false at every position.
        if (position == 0 && position < depts.size()) {
            holder.titleText.setText("推荐科室");
            holder.titleText.setVisibility(View.VISIBLE);
        }
        if (position < depts.size()) {
            SymptomDeptRes dept = depts.get(position);
            holder.deptNameText.setText(dept.deptName);
            holder.layout.setVisibility(View.VISIBLE);
            // A new listener captures this position, since the view may have served another row
            // before.
            holder.layout.setOnClickListener(new DeptClickListener(position));
            holder.checkBox.setVisibility(View.GONE);
            return;
        }
        // Shifts into detail coordinates: with 2 departments, position 2 becomes detail 0 and gets
        // the "do you have the following symptoms or conditions" header.
        int pos = position - depts.size();
        if (pos == 0 && pos < details.size()) {
            holder.titleText.setText("您是否有以下症状或者条件");
            holder.titleText.setVisibility(View.VISIBLE);
        }
        if (pos < details.size()) {
            SymptomDetailsRes detail = details.get(pos);
            String id = detail.id + "";
            // The old listener is detached before setChecked, so restoring this row's state does
            // not add or remove the id of the row the view showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(isSelected(id));
            holder.checkBox.setText(detail.description);
            holder.checkBox.setOnCheckedChangeListener(new ComplicationCheckListener(id));
            holder.layout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSelected(String id) {
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i).equals(id))
                return true;
        }
        return false;
    }

    class ComplicationHolder {
        TextView titleText, deptNameText;
        RelativeLayout layout;
        CheckBox checkBox;

        ComplicationHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.title_tv);
            layout = (RelativeLayout) view.findViewById(R.id.hos_ll);
            deptNameText = (TextView) view.findViewById(R.id.hos_dept_name_tv);
            checkBox = (CheckBox) view.findViewById(R.id.complication_cb);
        }
    }

    /**
     * 勾选或取消一个伴随症状
     */
    public void setDetailSelect(SymptomDetailsRes detail) {
        // Toggles membership and redraws so the checkbox follows the new state.
        if (selectedIds.contains(detail.id)) {
            selectedIds.remove(detail.id);
        } else {
            selectedIds.add(detail.id);
        }
        notifyDataSetChanged();
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }


    class DeptClickListener implements View.OnClickListener {
        private int position;

        public DeptClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Skips a listener built for a position that no longer exists after setDepts shrank
            // the list.
            if (position >= depts.size()) return;
            SymptomDeptRes dept = depts.get(position);
            // Non-norm departments pick a hospital first. Norm departments open the screen only when a
            // listener is set.
            if (!dept.isNormDept()) {
                ActivityNavigator.startActivity(HospitaOptionlActivity.class, dept, "5");
                return;
            }
            if (listener == null) return;
            ActivityNavigator.startActivity(HospitalGuideDeptsActivity.class, dept.yyid, dept.stdDeptId, dept.deptName);
        }
    }

    class ComplicationCheckListener implements CompoundButton.OnCheckedChangeListener {
        private String id;

        public ComplicationCheckListener(String id) {
            this.id = id;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // No redraw is needed because the checkbox already shows the new state; unchecking
            // removes the first matching id.
            if (isChecked)
                selectedIds.add(id);
            else
                selectedIds.remove(id);
        }
    }
}
