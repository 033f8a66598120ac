/*
 * Shows device-type tabs through TabTextAdapter and keeps one selected index, starting at 0, that
 * bind uses to highlight a row; a tap updates the index before telling TitleClickListener.
 */
package health.module.app.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.ArrayList;

/**
 * 左侧设备类型，点到的一个高亮
 */
public class DeviceTitleAdapter extends TabTextAdapter<MyDeviceRes.MyDeviceDetails1> {
    private int selected;
    private TitleClickListener listener;

    public DeviceTitleAdapter(ArrayList<MyDeviceRes.MyDeviceDetails1> list, Resources res, Context context) {
        super(list, res, context);
    }

    public void setClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(TextView nameText, MyDeviceRes.MyDeviceDetails1 data, int position) {
        // Falls back to typeKey when no display name is given.
        nameText.setText(data.typeName != null ? data.typeName : data.typeKey);
        boolean on = position == selected;
        nameText.setSelected(on);
        nameText.setTextColor(res.getColor(on ? R.color.green_1a : R.color.black33));
    }

    @Override
    protected void onItemClick(int position) {
        // Nothing is notified here, so the highlight moves only when rows are bound again.
        selected = position;
        if (listener != null) listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this when counting rows, so a selection left past the end is reset;
        // e.g. selected 4 with 3 types becomes 0.
        if (selected >= list.size()) {
            selected = 0;
        }
        return list.size();
    }

    public interface TitleClickListener {
        void onItemClick(int index);
    }
}
