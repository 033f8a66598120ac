/*
 * Shows each symptom's name as one row, using the same hos_item_guide_part layout and part_tv view
 * as PartsAdapter. The lookup runs only when a view is first inflated; recycled views take the
 * holder from their tag.
 */
package mhos.ui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mhos.R;
import mhos.net.res.guide.SymptomRes;

public class SymptomAdapter extends BaseListAdapter<SymptomRes> {

    @Override protected View buildView(int position, View convertView, ViewGroup parent) {
        SymptomHolder holder;
        if (convertView == null) {
            holder = new SymptomHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hos_item_guide_part, null);
            holder.symptomText = (TextView) convertView.findViewById(R.id.part_tv);
            convertView.setTag(holder);
        } else
            holder = (SymptomHolder) convertView.getTag();
        SymptomRes symptom = items.get(position);
        holder.symptomText.setText(symptom.symName);
        return convertView;
    }

    class SymptomHolder {
        TextView symptomText;

    }
}
