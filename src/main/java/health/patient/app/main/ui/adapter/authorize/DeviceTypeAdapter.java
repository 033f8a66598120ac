package health.patient.app.main.ui.adapter.authorize;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchPersonRes;

/**
 * 可授权的设备类型，点一行授权
 */
public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.Holder> {
    private final ArrayList<SearchPersonRes.DeviceRes> list;
    private final Resources res;
    private final Context context;
    private OnItemClickListener listener;

    public DeviceTypeAdapter(ArrayList<SearchPersonRes.DeviceRes> list, Resources res, Context context) {
        this.list = list;
        this.res = res;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_health_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.nameText.setText(list.get(position).typeName);
        holder.nameText.setTextColor(res.getColor(R.color.black33));
        holder.nameText.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
        }
    }
}
