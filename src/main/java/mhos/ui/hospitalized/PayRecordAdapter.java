/*
 * Shows one row per PayDetaile payment, with the amount formatted by ColorTextUtils.formatPrice
 * and the paid time shown as given, reusing recycled views through a holder kept in each view's
 * tag.
 */
package mhos.ui.hospitalized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;
import mhos.R;
import mhos.net.res.hospitalized.PayDetaile;

public class PayRecordAdapter extends BaseListAdapter<PayDetaile> {
    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        PayRecordViewHolder viewHolder;
        // A new view gets a holder in its tag; a recycled one reuses that holder, so each
        // findViewById runs once per view.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_hospitalized_pay_records, null);
            viewHolder = new PayRecordViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PayRecordViewHolder) view.getTag();
        }
        PayDetaile data = items.get(position);
        // The amount goes through formatPrice; the time string is set as it is.
        viewHolder.priceView.setText(ColorTextUtils.formatPrice(data.payAmount));
        viewHolder.timeView.setText(data.payedTime);
        return view;
    }

    /**
     * Holds only the two text views this row updates.
     */
    class PayRecordViewHolder {
        TextView priceView,timeView;

        PayRecordViewHolder(View view) {
            priceView = view.findViewById(R.id.pay_price_tv);
            timeView = view.findViewById(R.id.pay_time_tv);
        }
    }
}
