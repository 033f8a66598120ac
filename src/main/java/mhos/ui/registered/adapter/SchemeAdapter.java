/*
 * Draws schedule slots with time, remaining numbers, fee and a booking-state label. DocSchemePage
 * and HosDocsRightPage both use it. setData turns null into an empty list and refreshes, and
 * buildView marks only schstate "0" as bookable.
 */
package mhos.ui.registered.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.WsScheme;

/**
 * 排班列表：时间、剩余号源、挂号费；schstate "0" 可预约
 */
public class SchemeAdapter extends BaseListAdapter<WsScheme> {

    /**
     * A null list becomes empty, and the refresh is explicit after setItems.
     */
    public void setData(List<WsScheme> list) {
        setItems(list == null ? new ArrayList<WsScheme>() : list);
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent's context, so the adapter needs no Context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_scheme, parent, false);
        }
        WsScheme scheme = items.get(position);
        ((TextView) convertView.findViewById(R.id.scheme_time_tv)).setText(scheme.getTime());
        // A null numremain shows blank; otherwise a value of 5 shows "剩余5".
        String remain = scheme.numremain == null ? "" : "剩余" + scheme.numremain;
        ((TextView) convertView.findViewById(R.id.scheme_num_tv)).setText(remain);
        ((TextView) convertView.findViewById(R.id.scheme_fee_tv)).setText(scheme.getBookFee() + "元");
        // "0" shows "预约" with the label selected; any other value, including null, shows "约满" and
        // unselected.
        boolean open = "0".equals(scheme.getSchstate());
        TextView stateTv = (TextView) convertView.findViewById(R.id.scheme_state_tv);
        stateTv.setText(open ? "预约" : "约满");
        stateTv.setSelected(open);
        return convertView;
    }
}
