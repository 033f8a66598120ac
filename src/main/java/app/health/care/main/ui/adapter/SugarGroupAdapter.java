package app.health.care.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import java.util.ArrayList;

/**
 * 血糖分组（按标准参考）的横向标签，选中的一个高亮
 */
public class SugarGroupAdapter extends RecyclerView.Adapter<SugarGroupAdapter.Holder> {
    private final ArrayList<BloodSugarRes.SugarGroupListData> list;
    private final Resources res;
    private final Context context;
    private String selectedCode;
    private Listener listener;

    public SugarGroupAdapter(ArrayList<BloodSugarRes.SugarGroupListData> list, Resources res, Context context, String selectedCode) {
        this.list = list;
        this.res = res;
        this.context = context;
        this.selectedCode = selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    public void setOnItemListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_health_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BloodSugarRes.SugarGroupListData data = list.get(position);
        BloodSugarRes.StandardReference ref = data.standardReference;
        holder.nameText.setText(ref == null ? "" : ref.stdName);
        boolean selected = ref != null && ref.stdCode != null && ref.stdCode.equals(selectedCode);
        holder.nameText.setSelected(selected);
        holder.nameText.setTextColor(res.getColor(selected ? R.color.green_1a : R.color.black33));
        holder.nameText.setOnClickListener(v -> {
            if (listener != null) listener.onGroupSelected(data);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Listener {
        void onGroupSelected(BloodSugarRes.SugarGroupListData data);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
        }
    }
}
