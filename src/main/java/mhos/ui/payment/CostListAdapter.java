/*
 * Shows the list of charge lines for a payment, one row per Cost, with the name, the amount, and
 * the unit price times quantity. Rows reuse convertView with a CostViewHolder stored in its tag,
 * and a divider appears above every row except the first.
 */
package mhos.ui.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

import mhos.R;
import mhos.net.res.paydata.Cost;

public class CostListAdapter extends BaseListAdapter<Cost> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        CostViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no view is offered for reuse; its holder is kept in
            // the tag so reused rows skip the findViewById lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_project_charge, null);
            holder = new CostViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CostViewHolder) convertView.getTag();
        }

        Cost cost = items.get(position);
        holder.nameView.setText(cost.costname);

        holder.chargeView.setText(ColorTextUtils.formatPrice(cost.amount));
        // Joins the formatted unit price, "x", the item count and the unit with no spaces between
        // them.
        holder.countView.setText(ColorTextUtils.formatPrice(cost.price) + "x" + cost.itemnumber + cost.unit);

        // Hides the divider on the first row so the list does not open with a line.
        int lineVisibility = position == 0 ? View.GONE : View.VISIBLE;
        holder.lineView.setVisibility(lineVisibility);

        return convertView;
    }

    class CostViewHolder {
        View     lineView;
        TextView nameView;
        TextView countView;
        TextView chargeView;

        CostViewHolder(View view) {
            lineView = view.findViewById(R.id.line_view);
            nameView = (TextView) view.findViewById(R.id.project_name_tv);
            chargeView = (TextView) view.findViewById(R.id.project_charge_value_tv);
            countView = (TextView) view.findViewById(R.id.project_count_tv);
        }
    }

}
