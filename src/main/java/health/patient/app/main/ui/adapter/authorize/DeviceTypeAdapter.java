/*
 * Shows each grantable device type as one text row and forwards row clicks, by position, to a
 * listener the caller sets.
 */
package health.patient.app.main.ui.adapter.authorize;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;

import health.module.app.main.ui.adapter.TabTextAdapter;
import modulebase.net.res.authorize.SearchPersonRes;

/**
 * 可授权的设备类型，点一行授权
 */
public class DeviceTypeAdapter extends TabTextAdapter<SearchPersonRes.DeviceRes> {
    /**
     * Null until setOnItemClickListener is called; while it is null, clicks are dropped.
     */
    private OnItemClickListener listener;

    public DeviceTypeAdapter(ArrayList<SearchPersonRes.DeviceRes> list, Resources res, Context context) {
        super(list, res, context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(TextView nameText, SearchPersonRes.DeviceRes data, int position) {
        nameText.setText(data.typeName);
        // Every row gets the same color; only the type name differs between rows.
        nameText.setTextColor(res.getColor(R.color.black33));
    }

    @Override
    protected void onItemClick(int position) {
        if (listener != null) listener.onItemClick(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
