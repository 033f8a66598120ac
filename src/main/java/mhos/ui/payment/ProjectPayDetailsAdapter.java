package mhos.ui.payment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.view.line.DashLineView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.paydata.Cost;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.net.res.paydata.ProjectPayRes;
import mhos.ui.bean.DetailsItem;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

/**
 * Builds a read-only payment details list from the same grouped response. Each group becomes a
 * date-and-department header (type 1), followed by one project row (type 2) for each entry that
 * has payInfo. buildView uses one layout for every type: it hides all sections, then shows the one
 * that matches the row's type.
 */
public class ProjectPayDetailsAdapter extends BaseListAdapter<DetailsItem> {

    public void setData(List<ProjectPayRes> list) {
        List<DetailsItem> result = new ArrayList<>();
        // With a null list the method returns before setItems, so the rows already shown stay.
        if (list == null) {
            return;
        }

        for (int index = 0; index < list.size(); index++) {
            ProjectPayRes res = list.get(index);
            List<ProjectPayInfoRes> infos = res.list;
            List<DetailsItem> items = buildItems(infos);
            if (items.size() == 0) {
                continue;
            }

            result.addAll(items);
        }

        super.setItems(result);
    }

    /**
     * Returns an empty list for a null or empty group. Otherwise the header comes first, even if
     * no entry has payInfo.
     */
    private List<DetailsItem> buildItems(List<ProjectPayInfoRes> infos) {
        List<DetailsItem> items = new ArrayList<>();
        if (infos == null || infos.size() == 0) {
            return items;
        }

        for (int i = 0; i < infos.size(); i++) {
            ProjectPayInfoRes pir = infos.get(i);
            if (i == 0) {
                DetailsItem groupItem = new DetailsItem();
                groupItem.type = 1;

                // The header uses the first entry's costdate cut to its first 10 characters, then
                // four spaces and the department name.
                String date = pir.costdate;
                if (!TextUtils.isEmpty(date) && date.length() > 10) {
                    date = date.substring(0, 10);
                }
                groupItem.title = date + "    " + pir.deptname;
                items.add(groupItem);
            }

            PayInfo payInfo = pir.payInfo;
            // Entries without payInfo add no project row.
            if (payInfo == null) {
                continue;
            }

            DetailsItem projectItem = new DetailsItem();
            projectItem.type = 2;
            projectItem.name = pir.projecttype;
            // The price comes from payInfo.totalcost, not from the entry's own fields.
            projectItem.price = payInfo.totalcost;
            items.add(projectItem);

            List<Cost> costs = payInfo.list;
        }

        return items;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DetailsViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_pay_complete_details, null);
            holder = new DetailsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DetailsViewHolder) convertView.getTag();
        }

        DetailsItem item = items.get(position);

        // A reused view may still show another type's section, so every section is hidden before
        // this row's type turns one back on.
        holder.groupLineView.setVisibility(View.GONE);
        holder.imaginaryView.setVisibility(View.GONE);
        holder.projectLineView.setVisibility(View.GONE);

        holder.groupNameView.setVisibility(View.GONE);
        holder.projectLayout.setVisibility(View.GONE);
        holder.itemLayout.setVisibility(View.GONE);

        // 1: group header, 2: project, 3: cost item
        switch (item.type) {
            case 1:
                holder.groupNameView.setText(item.title);
                holder.groupNameView.setVisibility(View.VISIBLE);
                // The divider is drawn above every header except the one at the top of the list.
                if (position > 0) {
                    holder.groupLineView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.projectNameView.setText(item.name);
                holder.projectPriceView.setText(ColorTextUtils.formatPrice(item.price));
                holder.projectLayout.setVisibility(View.VISIBLE);
                holder.projectLineView.setVisibility(View.VISIBLE);
                break;
            // Type 3 fills the item section with the row's name and formatted price.
            case 3:
                holder.itemNameView.setText(item.name);
                holder.itemPriceView.setText(ColorTextUtils.formatPrice(item.price));
                holder.itemLayout.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    class DetailsViewHolder {
        View groupLineView;
        TextView groupNameView;
        View imaginaryView;

        View projectLineView;
        RelativeLayout projectLayout;
        TextView projectNameView;
        TextView projectPriceView;

        RelativeLayout itemLayout;
        TextView itemNameView;
        TextView itemPriceView;

        DetailsViewHolder(View view) {
            groupLineView = view.findViewById(R.id.group_line_view);
            groupNameView = (TextView) view.findViewById(R.id.group_name_tv);
            // Cast as DashLineView but stored as a plain View; buildView only hides it.
            imaginaryView = (DashLineView) view.findViewById(R.id.group_imaginary_view);

            projectLineView = view.findViewById(R.id.project_line_view);
            projectLayout = (RelativeLayout) view.findViewById(R.id.project_rl);
            projectNameView = (TextView) view.findViewById(R.id.project_name_tv);
            projectPriceView = (TextView) view.findViewById(R.id.project_price_tv);

            itemLayout = (RelativeLayout) view.findViewById(R.id.item_rl);
            itemNameView = (TextView) view.findViewById(R.id.item_name_tv);
            itemPriceView = (TextView) view.findViewById(R.id.item_price_tv);
        }
    }

}
