/*
 * Lists common patient records as one line of text each. The last row is drawn in a highlight
 * color and all others in dark gray. The highlight depends only on position, so appending an item
 * moves it to the new last row.
 */
package lorrizo.ui.patcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import app.patcard.R;
import modulebase.net.res.pat.UserCommonPatRecord;

public class CommonRecordAdapter extends BaseListAdapter<UserCommonPatRecord> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_time, null);
            holder = new RecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        UserCommonPatRecord record = items.get(position);
        holder.timeTv.setText(record.compatRecord);
        // Colors are ARGB ints with full alpha. Example: with three items, position 2 gives 2 + 1
        // == 3 and takes 0xff3fbbec, while positions 0 and 1 keep 0xff333333.
        int selectedColor = 0xff333333;
        if (position + 1 == items.size()) {
            selectedColor = 0xff3fbbec;
        }
        // Set on every bind, so a recycled row that was last does not keep the highlight.
        holder.timeTv.setTextColor(selectedColor);
        return convertView;
    }

    class RecordHolder {
        TextView timeTv;

        RecordHolder(View v) {
            timeTv = (TextView) v.findViewById(R.id.time_tv);
        }
    }
}
