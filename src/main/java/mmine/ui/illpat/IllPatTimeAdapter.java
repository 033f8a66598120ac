/*
 * Lists IllPatRes entries by their commpatName, one text row each, reusing recycled rows through a
 * holder stored in the view tag, and gives the final row a second text color.
 */
package mmine.ui.illpat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mmine.R;
import modulebase.net.res.pat.IllPatRes;

public class IllPatTimeAdapter extends BaseListAdapter<IllPatRes>{

    @Override
    protected View buildView(int i, View convertView, ViewGroup parent) {
        IllPatTimeViewHolder viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_time, null);
            viewHolder = new IllPatTimeViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (IllPatTimeViewHolder) convertView.getTag();
        }
        IllPatRes item = items.get(i);
        viewHolder.timeView.setText(item.commpatName);
        // The color is set on every bind so that a recycled row which was last does not keep the
        // highlight; with three items only index 2 gets the second color.
        int textColor = 0xff333333;
        if(i+1==items.size()){
            textColor = 0xff3fbbec;
        }
        viewHolder.timeView.setTextColor(textColor);

        return convertView;
    }

    class IllPatTimeViewHolder {
        TextView timeView;
        IllPatTimeViewHolder(View convertView){
            timeView = (TextView) convertView.findViewById(R.id.time_tv);
        }
    }
}
