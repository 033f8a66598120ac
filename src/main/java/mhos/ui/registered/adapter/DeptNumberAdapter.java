/*
 * Shows each queue number row as its number, its date and its estimated time in one text line,
 * reusing row views through a holder kept in the view tag.
 */
package mhos.ui.registered.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.registered.WsResNum;

import com.list.library.adapter.BaseListAdapter;

public class DeptNumberAdapter extends BaseListAdapter<WsResNum> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DeptNumberViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given. Otherwise the holder is
            // read back from the tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_dept_number, null);
            viewHolder = new DeptNumberViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeptNumberViewHolder) convertView.getTag();
        }
        WsResNum entity = items.get(position);
        // Example: numno "12" gives a line like "12号   " followed by getNumdate(), three spaces,
        // and estimatedTime.
        viewHolder.timeView.setText(entity.numno + "号   " + entity.getNumdate() + "   "+entity.estimatedTime);
        return convertView;
    }

    static class DeptNumberViewHolder {
        TextView timeView;

        DeptNumberViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.time_tv);
        }
    }
}
