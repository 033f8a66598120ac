/*
 * Renders express-delivery orders, one row per ExpressRes, showing invoice number, patient,
 * recipient, address and a delivery line, and switches the hint, the tracking-number area and the
 * action buttons according to shippingStatus. Buttons carry their row position through
 * PositionClickListener. notifyItemMoved maps the clicked view id to action code 1, 2 or 3 for the
 * ExpressActionListener. setListener must be called before any button is tapped, because
 * notifyItemMoved calls the listener without a null check. removeById drops the first row whose id
 * matches and then redraws.
 */
package mroom.ui.express;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.express.ExpressRes;

public class ExpressAdapter extends BaseListAdapter<ExpressRes> {
    private ExpressActionListener listener;

    /**
     * Stops at the first match, so any duplicate ids after it stay in the list. A row whose id is
     * null throws, because equals is called on the item's id. The list is redrawn even when
     * nothing was removed.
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
        ExpressViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express, null);
            viewHolder = new ExpressViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already holds its ExpressViewHolder in the tag, so the findViewById
            // lookups are done only once per inflated view.
            viewHolder = (ExpressViewHolder) convertView.getTag();
        }
        ExpressRes expressRes = items.get(position);

        viewHolder.invoiceNoText.setText("发票号：" + expressRes.invoiceNo);
        viewHolder.patNameText.setText("就诊人：" + expressRes.compatName);

        viewHolder.takeNameText.setText("收货人：" + expressRes.shippingName + "  手机号：" + expressRes.shippingMobile);
        viewHolder.takeAddrText.setText("收货地址：" + expressRes.areaName + expressRes.shippingAddress);
        // Both areas and the hint are hidden first, so a recycled row never keeps what an earlier
        // status showed. Each status branch below turns on only what it needs.
        viewHolder.numberLayout.setVisibility(View.GONE);
        viewHolder.buttonLayout.setVisibility(View.GONE);

        String shippingStatus = expressRes.shippingStatus;
        viewHolder.hintText.setVisibility(View.GONE);

        // Statuses are matched exactly as WAIT, SHIPPING and COMPLATE. Any other value leaves the
        // hint, the number area and the buttons hidden and the status word empty.
        if ("WAIT".equals(shippingStatus)) {
            viewHolder.hintText.setText("药房正在发药，请耐心等待");
            viewHolder.hintText.setVisibility(View.VISIBLE);
        }

        String statusText = "";
        // Only the shipping state shows the button row and sets the status word. Its three buttons
        // get listeners tied to this position.
        if ("SHIPPING".equals(shippingStatus)) {
            viewHolder.numberLayout.setVisibility(View.VISIBLE);

            viewHolder.logisticsText.setOnClickListener(new PositionClickListener(position));
            viewHolder.serviceText.setOnClickListener(new PositionClickListener(position));
            viewHolder.completeText.setOnClickListener(new PositionClickListener(position));
            statusText = "配送中";
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.hintText.setVisibility(View.GONE);
        }

        // A completed order shows the number area and the hint, but only the logistics view is
        // given a click listener here.
        if ("COMPLATE".equals(shippingStatus)) {
            viewHolder.numberLayout.setVisibility(View.VISIBLE);
            viewHolder.hintText.setText("已确认收货");
            viewHolder.logisticsText.setOnClickListener(new PositionClickListener(position));
            viewHolder.hintText.setVisibility(View.VISIBLE);
        }
        String deliveryName = expressRes.getLogisticsCompany();

        // The company name gets trailing spaces only when it is present, so an empty name adds no
        // gap.
        String temp = TextUtils.isEmpty(deliveryName) ? "" : (deliveryName + "    ");

        // price is stored in cents
        double expressPrice = NumberUtil.parseDouble(expressRes.logisticsPrice, 0D) / 100D;

        // Example: logisticsPrice "1250" gives 12.5 before formatting; a value that does not parse
        // falls back to the 0 default passed in. The parts are a grey label, grey company and
        // status text, and an amber price.
        Spanned spanned = ColorTextUtils.getColorText(new String[]{"#999999", "#999999", "#FFC149"}, new String[]{"快递方式：", temp + statusText + "        ", ColorTextUtils.formatPrice(expressPrice)});
        viewHolder.expressNameText.setText(spanned);

        String number = expressRes.logisticsNo;
        StringBuilder builder = new StringBuilder();

        // With no tracking number the text is set to an empty string, which clears whatever a
        // recycled row showed.
        if (!TextUtils.isEmpty(number)) {
            builder.append("单号：").append(number);
        }

        viewHolder.numberText.setText(builder.toString());

        return convertView;
    }

    /**
     * View ids map to codes: 1 for the customer-service view, 2 for confirm-receipt and 3 for
     * logistics tracking. These are the same ids given PositionClickListener in buildView, and
     * other ids are ignored.
     */
    @Override
    protected void notifyItemMoved(int position, int viewId) {
        if (viewId == R.id.express_serice_tv) {
            listener.onAction(1, position);
        } else if (viewId == R.id.express_complete_tv) {
            listener.onAction(2, position);
        } else if (viewId == R.id.express_logistics_tv) {
            listener.onAction(3, position);
        }
    }

    public void setListener(ExpressActionListener listener) {
        this.listener = listener;
    }

    public interface ExpressActionListener {
        void onAction(int type, int position);
    }

    /**
     * Caches one row's views so that buildView only assigns values on each bind.
     */
    class ExpressViewHolder {

        TextView invoiceNoText;
        TextView patNameText;
        TextView takeNameText;
        TextView takeAddrText;
        TextView expressNameText;
        RelativeLayout numberLayout;
        TextView numberText;
        TextView logisticsText;//物流动态
        LinearLayout buttonLayout;
        TextView serviceText;//联系客服
        TextView completeText;//确认收货
        TextView hintText;


        ExpressViewHolder(View convertView) {
            invoiceNoText = (TextView) convertView.findViewById(R.id.drug_number_tv);
            patNameText = (TextView) convertView.findViewById(R.id.pat_name_tv);
            takeNameText = (TextView) convertView.findViewById(R.id.take_name_tv);
            takeAddrText = (TextView) convertView.findViewById(R.id.take_addr_tv);
            expressNameText = (TextView) convertView.findViewById(R.id.express_name_tv);
            numberLayout = (RelativeLayout) convertView.findViewById(R.id.express_number_rl);
            numberText = (TextView) convertView.findViewById(R.id.express_number_tv);
            logisticsText = (TextView) convertView.findViewById(R.id.express_logistics_tv);
            buttonLayout = (LinearLayout) convertView.findViewById(R.id.express_btn_ll);
            serviceText = (TextView) convertView.findViewById(R.id.express_serice_tv);
            completeText = (TextView) convertView.findViewById(R.id.express_complete_tv);
            hintText = (TextView) convertView.findViewById(R.id.express_hint_tv);
        }
    }
}
