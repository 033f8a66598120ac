package health.module.app.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.ArrayList;

/**
 * 左侧设备类型，点到的一个高亮
 */
public class DeviceTitleAdapter extends RecyclerView.Adapter<DeviceTitleAdapter.Holder> {
    private final ArrayList<MyDeviceRes.MyDeviceDetails1> list;
    private final Resources res;
    private final Context context;
    private int selected;
    private TitleClickListener listener;

    public DeviceTitleAdapter(ArrayList<MyDeviceRes.MyDeviceDetails1> list, Resources res, Context context) {
        this.list = list;
        this.res = res;
        this.context = context;
    }

    public void setClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_health_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        MyDeviceRes.MyDeviceDetails1 data = list.get(position);
        holder.nameText.setText(data.typeName != null ? data.typeName : data.typeKey);
        boolean on = position == selected;
        holder.nameText.setSelected(on);
        holder.nameText.setTextColor(res.getColor(on ? R.color.green_1a : R.color.black33));
        holder.nameText.setOnClickListener(v -> {
            selected = position;
            if (listener != null) listener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        if (selected >= list.size()) {
            selected = 0;
        }
        return list.size();
    }

    public interface TitleClickListener {
        void onItemClick(int index);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
        }
    }
}
