package modules.health.app.core.ui.adapter;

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
 * 血糖标记类型，单选
 */
public class SugarConclusionAdapter extends RecyclerView.Adapter<SugarConclusionAdapter.Holder> {
    private final ArrayList<BloodSugarRes.SugarConclution> list;
    private final Resources res;
    private final Context context;
    private String selectedCode;
    private OnConclusionSelectListener listener;

    public SugarConclusionAdapter(ArrayList<BloodSugarRes.SugarConclution> list, Resources res, Context context, String selectedCode) {
        this.list = list;
        this.res = res;
        this.context = context;
        this.selectedCode = selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    public void setOnConclusionSelectListener(OnConclusionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_health_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BloodSugarRes.SugarConclution data = list.get(position);
        holder.nameText.setText(data.stdName);
        boolean selected = data.stdCode != null && data.stdCode.equals(selectedCode);
        holder.nameText.setSelected(selected);
        holder.nameText.setTextColor(res.getColor(selected ? R.color.green_1a : R.color.black33));
        holder.nameText.setOnClickListener(v -> {
            if (listener != null) listener.onConclusionSelected(data);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnConclusionSelectListener {
        void onConclusionSelected(BloodSugarRes.SugarConclution sugarConclution);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
        }
    }
}
