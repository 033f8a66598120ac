/*
 * List adapter that shows each help item's title in one row, reusing rows through a view holder
 * stored in each view's tag.
 */
package maccount.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import maccount.R;
import maccount.net.res.help.HelpRes;

/**
 * description：帮助列表
 */

public class HelpAdapter extends BaseListAdapter<HelpRes> {
    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // items is the list held by the base adapter, and position must lie within it.
        HelpRes helpRes = items.get(position);
        viewHolder.titleView.setText(helpRes.title);
        return convertView;
    }

    class ViewHolder {
        TextView titleView;

        ViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.help_name_tv);
        }
    }
}
