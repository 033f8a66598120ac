/*
 * Supplies GroupRowsAdapter with device groups and their entries, styling each entry line by bind
 * state; taps report the group position and the tapped entry to DetailClickListener.
 */
package health.module.app.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧设备：每个型号一行，下面是它的各个设备（已绑定的带设备号）
 */
public class DeviceDetailAdapter extends GroupRowsAdapter<MyDeviceRes.MyDeviceDetails2, MyDeviceRes.MyDeviceDetails3> {
    private boolean selectable;
    private DetailClickListener listener;

    public DeviceDetailAdapter(ArrayList<MyDeviceRes.MyDeviceDetails2> list, Resources res, Context context) {
        super(list, res, context);
    }

    /**
     * 是否显示选中状态（选择设备时用）
     */
    public void setSelectable(boolean selectable) {
        // Takes effect when rows are next bound; nothing is notified here.
        this.selectable = selectable;
    }

    public void setClickListener(DetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String groupName(MyDeviceRes.MyDeviceDetails2 data) {
        return data.deviceName;
    }

    @Override
    protected List<MyDeviceRes.MyDeviceDetails3> children(MyDeviceRes.MyDeviceDetails2 data) {
        return data.specificationList;
    }

    @Override
    protected void bindChild(TextView text, final int position, int child, final MyDeviceRes.MyDeviceDetails3 item) {
        // E.g. name S bound with imei 123 gives "S  已绑定 123" in green; unbound gives "S  未绑定" in
        // black.
        text.setText(item.specificationName + (item.bindFlag ? "  已绑定 " + item.imei : "  未绑定"));
        text.setTextColor(res.getColor(item.bindFlag ? R.color.green_1a : R.color.black33));
        // Selected only when selection mode is on and the entry is bound.
        text.setSelected(selectable && item.bindFlag);
        text.setOnClickListener(v -> {
            // The index passed is the group's position, not the child index, so the receiver
            // identifies the entry through item.
            if (listener != null) listener.onItemClick(position, item);
        });
    }

    public interface DetailClickListener {
        void onItemClick(int index, MyDeviceRes.MyDeviceDetails3 item);
    }
}
