/*
 * Shows one UnpaidDrug per row: the name with its unit, an optional usage and frequency line, the
 * unit price times the quantity, and the line amount. Inflated rows are reused through a holder
 * kept in the view tag. The last row differs from the others by showing a spacer instead of a
 * dashed divider.
 */
package mroom.ui.invoice;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.view.line.DashLineView;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.prescription.UnpaidDrug;

public class UnpaidDrugAdapter extends BaseListAdapter<UnpaidDrug> {

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        UnpaidDrugHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription_project_pay, null);
            holder = new UnpaidDrugHolder(view);
            view.setTag(holder);
        } else {
            holder = (UnpaidDrugHolder) view.getTag();
        }

        UnpaidDrug bean = items.get(position);
        // The name and the unit in parentheses go to getColorText with two color strings to build
        // one styled text. A null unit prints as "(null)" through string concatenation.
        Spanned text = ColorTextUtils.getColorText(new String[]{bean.itemName}, new String[]{"(" + bean.itemUnit + ")"}, new String[]{"#666666", "#999999"});
        holder.nameTv.setText(text);

        // The usage line is hidden only when both usage and feq are empty. Otherwise nulls become
        // "", so usage "x" with a null feq prints "x " rather than "null".
        int visibility = TextUtils.isEmpty(bean.usage) && TextUtils.isEmpty(bean.feq) ? View.GONE : View.VISIBLE;
        holder.usageTv.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            holder.usageTv.setText((bean.usage == null ? "" : bean.usage) + " " + (bean.feq == null ? "" : bean.feq));
        }
        holder.unitTv.setText(ColorTextUtils.formatPrice(bean.itemUnitPrice) + "*" + bean.itemNumber);
        holder.priceTv.setText(ColorTextUtils.formatPrice(bean.itemAmount));
        // With 3 items, positions 0 and 1 show the dashed line and hide the spacer, while position
        // 2 shows the spacer and hides the line.
        int visible = position == items.size() - 1 ? View.VISIBLE : View.GONE;
        holder.spaceView.setVisibility(visible);

        visible = position == items.size() - 1 ? View.GONE : View.VISIBLE;
        holder.dashLine.setVisibility(visible);

        return view;
    }

    class UnpaidDrugHolder {
        TextView nameTv, unitTv, priceTv;
        private final TextView usageTv;
        View spaceView;
        DashLineView dashLine;

        UnpaidDrugHolder(View view) {
            priceTv = (TextView) view.findViewById(R.id.project_price_tv);
            nameTv = (TextView) view.findViewById(R.id.project_name_tv);
            unitTv = (TextView) view.findViewById(R.id.project_unit_tv);
            usageTv = (TextView) view.findViewById(R.id.project_usage_tv);
            dashLine = (DashLineView) view.findViewById(R.id.project_line);

            spaceView = view.findViewById(R.id.project_space);
        }
    }
}
