/*
 * Shows a full-screen, two-column department picker: department groups on the left and the
 * sub-departments of the chosen group on the right. showDepts loads the groups and opens the first
 * one. Tapping a group shows its sub-departments or, when it has none, reports the group itself as
 * the choice and closes. Tapping a sub-department reports that entry and closes. Results go to the
 * one OnDeptSelectedListener, and initViews must run first because it creates both adapters that
 * showDepts uses.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.adapter.registered.DeptGroupAdapter;
import mhos.ui.adapter.registered.DeptItemsAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 说明：科室popup
 */
public class DeptPickerPopup extends ItemSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private DeptGroupAdapter deptAdapter;
    private DeptItemsAdapter deptItemAdapter;
    private OnDeptSelectedListener listener;

    public DeptPickerPopup(Activity activity) {
        super(activity, false);
    }

    ListView deptListView, deptItemListView;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_view_option_dept);
        deptListView = findView(R.id.dept_lv);
        deptItemListView = findView(R.id.dept_item_lv);
        deptAdapter = new DeptGroupAdapter(activity);
        deptItemAdapter = new DeptItemsAdapter(activity);
        deptListView.setAdapter(deptAdapter);
        deptItemListView.setAdapter(deptItemAdapter);
        deptListView.setOnItemClickListener(this);
        deptItemListView.setOnItemClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    protected void adjustSize() {
        // Both sizes are -1, the Android value of MATCH_PARENT, so the popup covers the whole
        // window.
        setWidth(-1);
        setHeight(-1);
    }

    @Override
    protected void onDismissed() {

    }

    /**
     * Expects at least one group: it highlights index 0 and shows that group's sub-departments,
     * with none of them selected.
     */
    public void showDepts(List<DeptRes> deptResList) {
        deptAdapter.setData(deptResList);
        deptAdapter.setSelectIndex(0);
        showSubDepts(deptResList.get(0).subDeptList);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.dept_lv) {
            DeptRes deptRes = deptAdapter.getItem(position);
            List<DeptsMinorRes> deptsMinorResList = deptRes.subDeptList;
            // An empty sub-list is turned into null, so both cases take the same leaf-group path
            // below.
            if (deptsMinorResList != null && deptsMinorResList.size() == 0) {
                deptsMinorResList = null;
            }
            if (deptsMinorResList == null && listener != null) {
                DeptsMinorRes minorRes = new DeptsMinorRes();
                minorRes.deptName = deptRes.deptName;
                minorRes.id = deptRes.deptCode;
                // A leaf group is wrapped as a DeptsMinorRes, with its code as the id; the flag is
                // true for any row but the first, so tapping row 2 passes true.
                listener.onSelected(minorRes, position != 0);
                showSubDepts(new ArrayList<>());
                deptAdapter.setSelectIndex(position);
            }
            // A leaf group closes the popup even when no listener is set.
            if (deptsMinorResList == null) {
                dismiss();
                return;
            }
            showSubDepts(deptsMinorResList);
            deptAdapter.setSelectIndex(position);
        }

        if (parent.getId() == R.id.dept_item_lv) {
            if (listener != null) {
                listener.onSelected(deptItemAdapter.getItem(position), false);
            }
            deptItemAdapter.setSelectIndex(position);
            dismiss();
        }
    }

    private void showSubDepts(List<DeptsMinorRes> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        deptItemAdapter.setData(list);
        // Index -1 leaves no sub-department highlighted after each list change.
        deptItemAdapter.setSelectIndex(-1);
    }

    public void setOnDeptSelectedListener(OnDeptSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDeptSelectedListener {
        void onSelected(DeptsMinorRes dept, boolean fromDocList);
    }
}
