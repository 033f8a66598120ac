/*
 * Shows a row of text tabs in which each item whose stdCode equals selectedCode is marked selected
 * and coloured, and turns a tap into onSelected for subclasses to handle. The selection changes
 * only from outside, through setSelectedCode, which redraws every row.
 */
package modules.health.app.core.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;

/**
 * 血糖的横向标签（按 stdCode 单选，选中的一个高亮）；子类给出每项的 stdName、stdCode 和点中后的去向
 */
public abstract class SugarTabAdapter<T> extends RecyclerView.Adapter<SugarTabAdapter.Holder> {
    /**
     * Held by reference; changes to this list show only after the adapter is notified.
     */
    private final ArrayList<T> list;
    private final Resources res;
    private final Context context;
    private String selectedCode;

    protected SugarTabAdapter(ArrayList<T> list, Resources res, Context context, String selectedCode) {
        this.list = list;
        this.res = res;
        this.context = context;
        this.selectedCode = selectedCode;
    }

    /**
     * Redraws all rows because both the old and the new selected tab must change.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    protected abstract String stdName(T data);

    protected abstract String stdCode(T data);

    protected abstract void onSelected(T data);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_health_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final T data = list.get(position);
        holder.nameText.setText(stdName(data));
        String code = stdCode(data);
        // A null code never matches, and a null selectedCode leaves every tab plain.
        boolean selected = code != null && code.equals(selectedCode);
        holder.nameText.setSelected(selected);
        holder.nameText.setTextColor(res.getColor(selected ? R.color.green_1a : R.color.black33));
        // The click handler is reset at every bind, so a recycled view reports the item it now
        // shows.
        holder.nameText.setOnClickListener(v -> onSelected(data));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
        }
    }
}
