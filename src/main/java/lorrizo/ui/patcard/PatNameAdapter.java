/*
 * Lists patient names one per row, reusing the record list's layout. The last row is drawn in a
 * highlight color and the rest in dark gray. The name is written into the view with id time_tv,
 * the only text view this adapter reads from that layout.
 */
package lorrizo.ui.patcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import app.patcard.R;
import modulebase.net.res.pat.IllPatRes;

public class PatNameAdapter extends BaseListAdapter<IllPatRes> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        NameHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_time, null);
            holder = new NameHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NameHolder) convertView.getTag();
        }

        IllPatRes res = items.get(position);
        holder.nameTv.setText(res.commpatName);
        // Example: with one item, position 0 gives 0 + 1 == 1 and takes the highlight 0xff3fbbec;
        // with more items only the final row does.
        int selectedColor = 0xff333333;
        if (position + 1 == items.size()) {
            selectedColor = 0xff3fbbec;
        }
        // Set on every bind, so a recycled row does not keep the highlight after it stops being
        // last.
        holder.nameTv.setTextColor(selectedColor);
        return convertView;
    }

    class NameHolder {
        TextView nameTv;

        NameHolder(View v) {
            nameTv = (TextView) v.findViewById(R.id.time_tv);
        }
    }
}
