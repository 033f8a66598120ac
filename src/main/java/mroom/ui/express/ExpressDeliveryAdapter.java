/*
 * Lists delivery options, each row showing the option name and a price converted from cents, with
 * a checked icon on the row at selectedIndex. selectedIndex starts at -1, so no row is checked
 * until setSelectedIndex is called. The first row hides its divider, so dividers appear only
 * between rows.
 */
package mroom.ui.express;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.express.ExpressDeliveryRes;

public class ExpressDeliveryAdapter extends BaseListAdapter<ExpressDeliveryRes> {

    private int selectedIndex = -1;

    /**
     * Returns early when the index is unchanged, which skips a needless full redraw. Any other
     * value, including one outside the list, triggers a rebind.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex == index) return;
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DeliveryViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_delivery, null);
            viewHolder = new DeliveryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeliveryViewHolder) convertView.getTag();
        }
        ExpressDeliveryRes response = items.get(position);
        viewHolder.titleText.setText(response.logisticsName);
        // Example: logisticsPrice "800" gives 8.0 before formatting; a value that does not parse
        // uses the 0 default.
        double priceD = NumberUtil.parseDouble(response.logisticsPrice, 0D) / 100D;
        viewHolder.priceText.setText(ColorTextUtils.formatPrice(priceD));

        // Both drawables are set on every bind, so a recycled row cannot keep a stale check.
        viewHolder.checkImage.setImageResource(selectedIndex == position ? R.drawable.express_check : R.drawable.express_uncheck);
        viewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }


    class DeliveryViewHolder {

        private ImageView checkImage;
        private TextView titleText;
        private TextView priceText;
        private View divider;

        DeliveryViewHolder(View convertView) {
            checkImage = (ImageView) convertView.findViewById(R.id.option_iv);
            titleText = (TextView) convertView.findViewById(R.id.title_tv);
            priceText = (TextView) convertView.findViewById(R.id.price_tv);
            divider = convertView.findViewById(R.id.line_view);
        }
    }
}
