/*
 * Lists the Western-medicine items of a prescription, each row showing name, specification, total
 * price converted from cents, quantity with unit, and a usage line built from admission, frequency
 * and a dose hint. The adapter does no click handling. A recycled view reuses the holder stored in
 * its tag.
 */
package mroom.ui.recipeorder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.drugs.RecipeOrderInfoVO;

/**
 * <p>西药</p>
 */

public class WesternDrugAdapter extends BaseListAdapter<RecipeOrderInfoVO> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DrugItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_western, null);
            viewHolder = new DrugItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrugItemViewHolder) convertView.getTag();
        }
        RecipeOrderInfoVO drug = items.get(position);

        viewHolder.drugNameText.setText(drug.drugName);
        viewHolder.drugSpecText.setText(drug.drugSpecification);

        // price is stored in cents
        double priceD = drug.getTotalPrice().intValue() / 100D;
        // intValue drops any fraction of a cent before the division. For example, a total of 1999
        // shows as 19.99 after formatting.
        viewHolder.drugPriceText.setText(ColorTextUtils.formatPrice(priceD));

        String unit = drug.drugUnit;
        // A null unit becomes empty so the quantity never shows "null". For example, amount 2 with
        // unit U shows "x2U".
        unit = unit == null ? "" : unit;
        viewHolder.drugCountText.setText("x" + drug.amount + unit);
        // The usage line starts with its label, then adds admission if present, then two spaces
        // and the frequency if present, and finally getHintDose appended as returned.
        String part1 = "用法用量：";
        if (!TextUtils.isEmpty(drug.admission)) {
            part1 += drug.admission;
        }
        if (!TextUtils.isEmpty(drug.frequencyName)) {
            part1 += ("  " + drug.frequencyName);
        }

        part1 += drug.getHintDose();

        viewHolder.drugUsageText.setText(part1);

        return convertView;
    }


    /**
     * Caches one row's views so that buildView only assigns text on each bind.
     */
    class DrugItemViewHolder {

        private TextView drugNameText;
        private TextView drugSpecText;
        private TextView drugPriceText;
        private TextView drugCountText;
        private TextView drugUsageText;

        DrugItemViewHolder(View convertView) {
            drugNameText = (TextView) convertView.findViewById(R.id.drug_name_tv);
            drugSpecText = (TextView) convertView.findViewById(R.id.drug_specification_tv);
            drugPriceText = (TextView) convertView.findViewById(R.id.drug_price_tv);
            drugCountText = (TextView) convertView.findViewById(R.id.drug_count_tv);
            drugUsageText = (TextView) convertView.findViewById(R.id.drug_usage_tv);
        }
    }
}
