package health.module.app.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.ArrayList;

/**
 * 右侧设备：每个型号一行，下面是它的各个设备（已绑定的带设备号）
 */
public class DeviceDetailAdapter extends RecyclerView.Adapter<DeviceDetailAdapter.Holder> {
    private final ArrayList<MyDeviceRes.MyDeviceDetails2> list;
    private final Resources res;
    private final Context context;
    private boolean selectable;
    private DetailClickListener listener;

    public DeviceDetailAdapter(ArrayList<MyDeviceRes.MyDeviceDetails2> list, Resources res, Context context) {
        this.list = list;
        this.res = res;
        this.context = context;
    }

    /**
     * 是否显示选中状态（选择设备时用）
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setClickListener(DetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_device_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        MyDeviceRes.MyDeviceDetails2 data = list.get(position);
        holder.nameText.setText(data.deviceName);
        holder.specLayout.removeAllViews();
        if (data.specificationList == null) {
            return;
        }
        for (final MyDeviceRes.MyDeviceDetails3 item : data.specificationList) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_health_tab, holder.specLayout, false);
            TextView text = row.findViewById(R.id.tv_name);
            text.setText(item.specificationName + (item.bindFlag ? "  已绑定 " + item.imei : "  未绑定"));
            text.setTextColor(res.getColor(item.bindFlag ? R.color.green_1a : R.color.black33));
            text.setSelected(selectable && item.bindFlag);
            text.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position, item);
            });
            holder.specLayout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface DetailClickListener {
        void onItemClick(int index, MyDeviceRes.MyDeviceDetails3 item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final LinearLayout specLayout;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
            specLayout = v.findViewById(R.id.ll_specs);
        }
    }
}
