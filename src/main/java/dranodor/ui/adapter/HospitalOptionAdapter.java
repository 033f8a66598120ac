/*
 * Lists hospitals to choose from, with one YyghYyxx per row showing its name, address, level and a
 * rounded picture. Views are looked up once when a row is inflated and kept in a holder stored in
 * the row's tag, so recycled rows skip the lookups. Every bind writes all fields again.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import modulebase.util.image.ImageLoader;

import dranodor.R;
import mhos.net.res.registered.YyghYyxx;

public class HospitalOptionAdapter extends BaseListAdapter<YyghYyxx> {
    private Context context;
    public HospitalOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int i, View convertView, ViewGroup viewGroup) {
        HospitalOptionHolder optionHolder = null;
        if (convertView == null) {
            optionHolder = new HospitalOptionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_option, null);
            optionHolder.icon = (ImageView) convertView.findViewById(R.id.hos_iv);
            optionHolder.addressText = (TextView) convertView.findViewById(R.id.hospital_adr_tv);
            optionHolder.nameText = (TextView) convertView.findViewById(R.id.hospital_name_tv);
            optionHolder.levelText = (TextView) convertView.findViewById(R.id.hospital_level_tv);
            optionHolder.divider=convertView.findViewById(R.id.line_view);
            convertView.setTag(optionHolder);
        } else {
            optionHolder = (HospitalOptionHolder) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled row still shows the previous
        // hospital's values.
        YyghYyxx yyxx = items.get(i);
        optionHolder.nameText.setText(yyxx.yymc);
        optionHolder.addressText.setText(yyxx.yydz);
        optionHolder.levelText.setText(yyxx.getHosLevel());
        // Loads the picture URL yytp into the icon with a corner value of 5, passing hos_pic as
        // the default image.
        ImageLoader.loadRounded(context, yyxx.yytp, R.drawable.hos_pic,5, optionHolder.icon);
        // The divider is hidden only for the first row (i == 0), so lines separate hospitals
        // without one at the top.
        optionHolder.divider.setVisibility(i==0?View.GONE:View.VISIBLE);
        return convertView;
    }

    class HospitalOptionHolder {
        ImageView icon;
        TextView nameText;
        TextView addressText;
        TextView levelText;
        View divider;
    }
}
