/*
 * Renders express orders awaiting payment, one row per ExpressRes, with invoice number, patient,
 * recipient, address and a line joining the delivery company and the fee. Every row wires four
 * buttons to its position. notifyItemMoved turns the clicked view id into action codes 1 to 4 for
 * the ExpressPayActionListener. The listener must be set before a tap, because it is called
 * without a null check. removeById drops the first row with a matching id and then redraws.
 */
package mroom.ui.express;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.express.ExpressRes;

public class ExpressPayAdapter extends BaseListAdapter<ExpressRes> {
    private ExpressPayActionListener listener;

    /**
     * Removes only the first matching row. A null id on an item throws at equals. The list is
     * redrawn even when no row matched.
     */
    public void removeById(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(id)) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        ExpressPayViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_pay, null);
            viewHolder = new ExpressPayViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExpressPayViewHolder) convertView.getTag();
        }
        ExpressRes expressRes = items.get(position);

        viewHolder.numberText.setText("发票号：" + expressRes.invoiceNo);
        viewHolder.patNameText.setText("就诊人：" + expressRes.compatName);

        viewHolder.takeNameText.setText("收货人：" + expressRes.shippingName + "  " + expressRes.shippingMobile);
        viewHolder.takeAddrText.setText("收货地址：" + expressRes.areaName + expressRes.shippingAddress);
        String deliveryName = expressRes.getLogisticsCompany();

        // Four spaces are always appended, so the price stays separated even when the company name
        // is empty.
        String temp = TextUtils.isEmpty(deliveryName) ? "" : deliveryName;
        temp += "    ";

        // Converts cents to yuan, for example "1500" to 15.0; a value that does not parse becomes
        // 0.
        double expressPrice = NumberUtil.parseDouble(expressRes.logisticsPrice, 0D) / 100D;

        // The company text is grey and the formatted price is amber.
        Spanned spanned = ColorTextUtils.getColorText(new String[]{"#999999", "#FFC149"}, new String[]{temp, ColorTextUtils.formatPrice(expressPrice)});
        viewHolder.nameText.setText(spanned);

        // Listeners are replaced on every bind, so a recycled view reports the position it shows
        // now, not the one it showed before.
        viewHolder.serviceText.setOnClickListener(new PositionClickListener(position));
        viewHolder.payText.setOnClickListener(new PositionClickListener(position));
        viewHolder.cancelText.setOnClickListener(new PositionClickListener(position));
        viewHolder.optionText.setOnClickListener(new PositionClickListener(position));

        return convertView;
    }

    /**
     * View ids map to codes: 1 for service, 2 for pay, 3 for cancel and 4 for the delivery option.
     * Other ids are ignored.
     */
    @Override
    protected void notifyItemMoved(int position, int viewId) {
        if (viewId == R.id.express_serice_tv) {
            listener.onAction(1, position);
        } else if (viewId == R.id.express_pay_tv) {
            listener.onAction(2, position);
        } else if (viewId == R.id.express_cancel_tv) {
            listener.onAction(3, position);
        } else if (viewId == R.id.express_option_tv) {
            listener.onAction(4, position);
        }
    }

    public void setListener(ExpressPayActionListener listener) {
        this.listener = listener;
    }

    public interface ExpressPayActionListener {
        void onAction(int type, int position);
    }

    class ExpressPayViewHolder {

        private TextView numberText;
        private TextView patNameText;
        private TextView takeNameText;
        private TextView takeAddrText;
        private TextView cancelText;
        private TextView serviceText; //客服
        private TextView payText;
        private TextView nameText;
        private TextView optionText;


        ExpressPayViewHolder(View convertView) {
            numberText = (TextView) convertView.findViewById(R.id.drug_number_tv);
            patNameText = (TextView) convertView.findViewById(R.id.pat_name_tv);
            takeNameText = (TextView) convertView.findViewById(R.id.take_name_tv);
            takeAddrText = (TextView) convertView.findViewById(R.id.take_addr_tv);
            cancelText = (TextView) convertView.findViewById(R.id.express_cancel_tv);
            serviceText = (TextView) convertView.findViewById(R.id.express_serice_tv);
            payText = (TextView) convertView.findViewById(R.id.express_pay_tv);
            // The service view is hidden once when the holder is created, and this adapter never
            // shows it again, although buildView still attaches a listener to it.
            serviceText.setVisibility(View.GONE);
            nameText = (TextView) convertView.findViewById(R.id.express_name_tv);
            optionText = (TextView) convertView.findViewById(R.id.express_option_tv);
        }
    }
}
