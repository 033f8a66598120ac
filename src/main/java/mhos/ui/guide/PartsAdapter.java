/*
 * Shows each body part's name as one row in the single text view of the hos_item_guide_part
 * layout. The holder is filled inline on first inflation and stored as the view's tag, so recycled
 * views skip the lookup.
 */
package mhos.ui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mhos.R;
import mhos.net.res.guide.PartsRes;

public class PartsAdapter extends BaseListAdapter<PartsRes> {
    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        PartHolder holder;
        if (convertView == null) {
            holder = new PartHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hos_item_guide_part, null);
            holder.partText = (TextView) convertView.findViewById(R.id.part_tv);
            convertView.setTag(holder);
        } else
            holder = (PartHolder) convertView.getTag();
        PartsRes part = items.get(position);
        holder.partText.setText(part.partName);
        return convertView;
    }

    class PartHolder {
        TextView partText;

    }
}
