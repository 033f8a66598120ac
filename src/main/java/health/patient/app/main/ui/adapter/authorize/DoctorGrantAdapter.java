package health.patient.app.main.ui.adapter.authorize;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchPersonRes;

/**
 * 医生/护士（queryType 2/1）一行一人，下面是可授权给他的设备类型，点一项授权
 */
public class DoctorGrantAdapter extends RecyclerView.Adapter<DoctorGrantAdapter.Holder> {
    private final ArrayList<SearchPersonRes.RequestDataRes> list;
    private final Resources res;
    private final Context context;
    private int queryType;
    private OnItemClickListener listener;

    public DoctorGrantAdapter(ArrayList<SearchPersonRes.RequestDataRes> list, Resources res, Context context, int queryType) {
        this.list = list;
        this.res = res;
        this.context = context;
        this.queryType = queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_device_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        SearchPersonRes.RequestDataRes data = list.get(position);
        SearchPersonRes.PersonRes person = queryType == 1 ? data.nurseInfo : data.docInfo;
        String name = person == null ? "" : (queryType == 1 ? person.nurseName : person.docName);
        holder.nameText.setText(person != null && person.deptName != null ? name + "  " + person.deptName : name);
        holder.itemLayout.removeAllViews();
        if (data.deviceTypes == null) {
            return;
        }
        for (int i = 0; i < data.deviceTypes.size(); i++) {
            final int child = i;
            SearchPersonRes.DeviceRes device = data.deviceTypes.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_health_tab, holder.itemLayout, false);
            TextView text = row.findViewById(R.id.tv_name);
            boolean granted = "1".equals(device.grantFlag);
            text.setText(device.typeName + (granted ? "  已授权" : ""));
            text.setTextColor(res.getColor(granted ? R.color.green_1a : R.color.black33));
            text.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position, child);
            });
            holder.itemLayout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final LinearLayout itemLayout;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
            itemLayout = v.findViewById(R.id.ll_specs);
        }
    }
}
