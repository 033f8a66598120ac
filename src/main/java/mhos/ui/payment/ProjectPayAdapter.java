/*
 * Builds a selectable payment list: each response group becomes a header row (department and date)
 * followed by its charge rows, all in one flat list. Rows whose coststate is "1" are fixed: they
 * always count as chosen and cannot be toggled. Taps on a header select or clear its whole group,
 * and taps on a row toggle that row and update the header's check. A row tap can also open a
 * details screen. itemCount, fixedCount and selectedCount track progress, and after each change
 * updateTotal sends the total of the chosen rows to the PayCallback.
 */
package mhos.ui.payment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.net.res.paydata.ProjectPayRes;
import mhos.ui.activity.examine.ExamineProjectDetailsActivity;
import mhos.ui.pages.pay.PayCallback;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseListAdapter;
import com.retrofits.util.JsonUtil;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;

public class ProjectPayAdapter extends BaseListAdapter<ProjectPayInfoRes> {
    private PayCallback callback;
    private String source;
    private int itemCount;
    /**
     * Count of chosen charge rows, fixed ones included; isAllSelected compares it with itemCount.
     */
    private int selectedCount;
    private int fixedCount; //已经固定的个数

    public ProjectPayAdapter(PayCallback callback, String source) {
        this.callback = callback;
        this.source = source;
    }

    /**
     * Call before any selection; indexes stored here (groupIndex, itemIndex) point into the flat
     * list built below.
     */
    public void setData(List<ProjectPayRes> list) {
        List<ProjectPayInfoRes> items = new ArrayList<>();

        for (int j = 0; j < list.size(); j++) {
            ProjectPayRes res = list.get(j);
            List<ProjectPayInfoRes> result = res.list;
            // Groups without charge rows are skipped, so they get no header.
            if (result == null || result.size() == 0) {
                continue;
            }

            int size = result.size();
            ProjectPayInfoRes group = new ProjectPayInfoRes();
            group.isGroup = true;
            String groupTime = res.costdate == null ? "" : res.costdate;
            // A costdate longer than 10 characters keeps only its first 10, and a null one becomes
            // empty.
            if (groupTime.length() > 10) {
                groupTime = groupTime.substring(0, 10);
            }
            group.groupTime = groupTime;

            group.deptname = res.deptname;
            // Taken before the header is added, so it equals the header's own position in the flat
            // list; its children store it to find their header later.
            group.groupIndex = items.size();
            group.itemSize = size;
            itemCount += size;

            int fixCount = 0;
            for (int i = 0; i < size; i++) {
                ProjectPayInfoRes pir = result.get(i);
                if ("1".equals(pir.coststate)) {
                    fixCount++;
                    fixedCount++;
                }
                pir.groupIndex = group.groupIndex;
                pir.itemIndex = i;
            }
            // Runs after each group and ends equal to the total number of fixed rows, so only
            // fixed rows start as chosen.
            selectedCount = fixedCount;

            //已经固定的数量
            if (size == fixCount) {
                if (selectedCount > 0) {
                    group.coststate = "1";
                }
            }

            items.add(group);
            items.addAll(result);
        }

        super.setItems(items);
        // When fixed rows exist, the callback gets their total at once, without waiting for a tap.
        if (fixedCount > 0) {
            updateTotal();
        }

        LogUtil.log("---", "" + JsonUtil.toJson(items));
    }

    /**
     * 全选
     */
    public void toggleSelectAll() {
        // When every row is fixed there is nothing to toggle.
        if (itemCount == fixedCount) {
            return;
        }

        // Selects everything unless everything is already selected. Headers that are not fixed get
        // the same flag, so their checks follow.
        boolean isSelect = !isAllSelected();

        for (int i = 0; i < items.size(); i++) {
            ProjectPayInfoRes res = items.get(i);
            if (!"1".equals(res.coststate)) {
                res.isOption = isSelect;
            }
        }

        // Sets the count directly rather than counting rows: all items when selecting, only the
        // fixed ones when clearing.
        selectedCount = isSelect ? (itemCount) : fixedCount;

        //底部操作
        updateTotal();

        //刷新
        notifyDataSetChanged();
    }

    /**
     * 底部汇总数据更新
     */
    private void updateTotal() {
        double total = 0;
        for (int i = 0; i < items.size(); i++) {
            ProjectPayInfoRes res = items.get(i);
            if (!res.isGroup) {
                if ("1".equals(res.coststate) || res.isOption) {
                    double price = NumberUtil.parseDouble(res.totalcost, 0.0);
                    total = NumberUtil.sum(total, price);
                }
            }
        }

        // Also reports whether all rows are chosen, and whether all rows are fixed.
        callback.update(total, isAllSelected(), itemCount == fixedCount);
    }

    /**
     * 识别号用逗号隔开
     */
    public String getIdentificationNumbers() {
        List<String> result = new ArrayList<>();
        String idenNumber = "";

        for (int i = 0; i < items.size(); i++) {
            ProjectPayInfoRes res = items.get(i);
            if (!res.isGroup) {
                if ("1".equals(res.coststate) || res.isOption) {
                    String number = res.identificationnumber;
                    if (!result.contains(number)) {
                        result.add(number);
                        if (TextUtils.isEmpty(idenNumber)) {
                            idenNumber = number;
                        } else {
                            idenNumber += "," + number;
                        }
                    }
                }
            }
        }

        return idenNumber;
    }

    /**
     * 是否已经全部选中
     */
    public boolean isAllSelected() {
        boolean isAll = selectedCount == itemCount;
        // An empty or fully unchosen list never counts as all selected, even when both counts are
        // 0.
        isAll = (selectedCount == 0 ? false : isAll);
        return isAll;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        ProjectPayViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_pay, null);
            holder = new ProjectPayViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProjectPayViewHolder) convertView.getTag();
        }

        ProjectPayInfoRes pir = items.get(position);
        // Headers use dark text, show the spacer and line, and get a top divider except at the
        // first row; charge rows show the type and an orange price and hide all three.
        if (pir.isGroup) {
            //分组数据
            holder.nameView.setText(pir.deptname);
            holder.valueView.setText(pir.groupTime);

            holder.nameView.setTextColor(0xFF333333);
            holder.valueView.setTextColor(0xFF333333);

            holder.spaceView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.groupLineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        } else {
            holder.nameView.setText(pir.projecttype);
            holder.valueView.setText(ColorTextUtils.formatPrice(pir.totalcost));

            holder.nameView.setTextColor(0xFF666666);
            holder.valueView.setTextColor(0xFFF07818);

            holder.spaceView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.groupLineView.setVisibility(View.GONE);
        }

        // The bottom line is shown only under the last row of the whole list.
        holder.itemLineView.setVisibility(position + 1 == items.size() ? View.VISIBLE : View.GONE);

        // Fixed rows show their own icon whatever isOption holds.
        if ("1".equals(pir.coststate)) {
            holder.optionView.setImageResource(R.drawable.pay_option_fixation);
        } else {
            int resId = pir.isOption ? R.drawable.pay_option_true : R.drawable.pay_option_false;
            holder.optionView.setImageResource(resId);
        }

        // Both the icon and the row area pass this row's position, and notifyItemMoved tells them
        // apart by view id.
        holder.optionView.setOnClickListener(new PositionClickListener(position));
        holder.projectLayout.setOnClickListener(new PositionClickListener(position));

        return convertView;
    }

    /**
     * 点击逻辑
     */
    @Override
    protected void notifyItemMoved(int position, int id) {
        // Handles a click from buildView's listeners, given the row position and the clicked
        // view's id.
        ProjectPayInfoRes res = items.get(position);
        boolean isGroup = res.isGroup;
        // A tap on the row area opens the details of a charge row, passing the row and source; on
        // a header it does nothing.
        if (id == R.id.project_ll) {
            //查看收费项目明细
            if (isGroup) {
                return;
            }
            ActivityNavigator.startActivity(ExamineProjectDetailsActivity.class, res, source);
            return;
        }

        // 当前数据已经被固定
        if ("1".equals(res.coststate)) {
            return;
        }

        // For a header this is its own position, so the loop below starts at its first child.
        int groupIndex = res.groupIndex;
        boolean isOption = res.isOption;
        boolean operate = !isOption;    //预期操作
        if (isGroup) {
            //分组数据的选中使下面的item状态都改变
            res.isOption = operate;

            // Walks the header's children until the next header. Only rows whose state really
            // changes move selectedCount: for a group of 3 with one fixed and one chosen,
            // selecting adds 1.
            for (int i = groupIndex + 1; i < items.size(); i++) {
                ProjectPayInfoRes p = items.get(i);
                if (p.isGroup) {
                    break;
                }

                //已经固定的不参与操作
                if (!"1".equals(p.coststate)) {
                    if (operate) {
                        if (!p.isOption) {
                            selectedCount++;
                        }
                    } else {
                        if (p.isOption) {
                            selectedCount--;
                        }
                    }
                    p.isOption = operate;
                }
            }

            res.isOption = operate;
            notifyDataSetChanged();

            //底部操作
            updateTotal();
            return;
        }

        res.isOption = operate;
        // Counts fixed or chosen rows in this row's group. For a group of 2 with one fixed,
        // choosing the other makes selectSize 2, equal to itemSize, so the header becomes checked.
        ProjectPayInfoRes parent = items.get(groupIndex);
        int groupSize = parent.itemSize;
        int selectSize = 0;
        for (int i = groupIndex + 1; i < items.size(); i++) {
            ProjectPayInfoRes p = items.get(i);
            if (p.isGroup) {
                break;
            }
            if ("1".equals(p.coststate) || p.isOption) {
                selectSize += 1;
            }
        }

        // This row was not fixed and its flag flipped, so the count changes by exactly one.
        if (operate) {
            selectedCount += 1;
        } else {
            selectedCount -= 1;
        }
        parent.isOption = selectSize == groupSize;

        //刷新
        notifyDataSetChanged();

        //底部操作
        updateTotal();
    }

    class ProjectPayViewHolder {
        View groupLineView;
        View itemLineView;

        View spaceView;
        View lineView;

        ImageView optionView;
        TextView nameView;
        TextView valueView;
        RelativeLayout projectLayout;

        ProjectPayViewHolder(View view) {
            groupLineView = view.findViewById(R.id.line_group_view);

            spaceView = view.findViewById(R.id.space_view);
            projectLayout = (RelativeLayout) view.findViewById(R.id.project_ll);
            optionView = (ImageView) view.findViewById(R.id.project_option_iv);
            nameView = (TextView) view.findViewById(R.id.project_name_tv);
            valueView = (TextView) view.findViewById(R.id.project_value_tv);
            lineView = view.findViewById(R.id.line_view);
            itemLineView = view.findViewById(R.id.line_item_view);
        }
    }

}
