/*
 * Shows delivery options as a plain list of logisticsName texts in the item_option_time layout,
 * one row per ExpressDeliveryRes, with no selection state and no click handling. A recycled view
 * reuses the holder stored in its tag instead of looking its view up again.
 */
package mroom.ui.express;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.express.ExpressDeliveryRes;

public class ExpressOptionAdapter extends BaseListAdapter<ExpressDeliveryRes> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_time, null);
            viewHolder = new OptionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OptionViewHolder) convertView.getTag();
        }
        ExpressDeliveryRes response = items.get(position);
        // The option name is written into the time_tv view of the layout.
        viewHolder.timeText.setText(response.logisticsName);

        return convertView;
    }


    class OptionViewHolder {
        TextView timeText;

        OptionViewHolder(View convertView) {
            timeText = (TextView) convertView.findViewById(R.id.time_tv);
        }
    }
}
