/*
 * Lists departments as rows, each with its name and a wrapping tag group of its sub-departments
 * from getItem(). Tapping a tag hands the matching DeptsMinorRes to the optional
 * OnDeptSelectListener. The adapter works on the list passed to its constructor, not on a copy.
 */
package dranodor.ui.doctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;

public class ChooseDepartmentAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor argument, so the caller's list is used directly, and its changes
     * appear after a notify call.
     */
    private ArrayList<DeptRes> departments = new ArrayList<>();
    private Context context;
    private OnDeptSelectListener listener;

    public ChooseDepartmentAdapter(Context context, ArrayList<DeptRes> mDepartments) {
        this.context = context;
        this.departments = mDepartments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout attributes on the row root in the XML are not
        // applied.
        return new DeptViewHolder(View.inflate(context, R.layout.item_choose_department, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeptViewHolder) {
            final DeptRes deptRes = departments.get(position);
            String deptName = deptRes.deptName;
            DeptViewHolder viewHolder = (DeptViewHolder) holder;
            viewHolder.deptNameTv.setText(deptName);

            List<DeptsMinorRes> flowData = deptRes.getItem();

            // A fresh TagAdapter is set on each bind, so a recycled row shows only this
            // department's sub-departments.
            viewHolder.flowLayout.setAdapter(new TagAdapter<DeptsMinorRes>(flowData) {
                @Override
                public View getView(FlowLayout parent, int position, DeptsMinorRes deptMinorRes) {
                    View flView = View.inflate(context, R.layout.item_department_tv, null);
                    TextView itemTv = flView.findViewById(R.id.tv_tag);
                    itemTv.setText(deptMinorRes.getDeptName());

                    // tv_tag is detached from its inflated wrapper because a view that already has
                    // a parent cannot be added to the flow layout.
                    ViewGroup viewGroup = (ViewGroup) itemTv.getParent();
                    if (null != viewGroup) {
                        viewGroup.removeAllViews();
                    }
                    return itemTv;
                }
            });
            viewHolder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                    if (listener != null) {
                        // Looks up the tapped sub-department through the row position captured
                        // when this row was bound, indexed by the tag's place in that row's list.
                        listener.onDeptSelected(departments.get(position).getItem().get(tagPosition));
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    public void setOnDeptSelectListener(OnDeptSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Row holder with the department name and the flow layout for its sub-department tags.
     */
    class DeptViewHolder extends RecyclerView.ViewHolder {

        private TagFlowLayout flowLayout;
        private TextView deptNameTv;

        public DeptViewHolder(View itemView) {
            super(itemView);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout);
            deptNameTv = (TextView) itemView.findViewById(R.id.tv_department1);
        }
    }

    /**
     * Receives the single sub-department the user tapped.
     */
    public interface OnDeptSelectListener {
        void onDeptSelected(DeptsMinorRes deptsMinorRes);
    }
}
