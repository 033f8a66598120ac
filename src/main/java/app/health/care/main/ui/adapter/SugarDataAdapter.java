/*
 * RecyclerView adapter over a caller-owned list of glucose readings. Each row shows the time, the
 * formatted or raw value colored by its conclusion, and the conclusion's name. An edit button
 * appears only while markFlag is true, and every row has a delete button. Both buttons hand the
 * row's SugarData to the optional Listener, and setMarkFlag toggles edit for all rows at once.
 */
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
 * 血糖读数：时间、数值、标记；markFlag 时可改标记，都可删除
 */
public class SugarDataAdapter extends RecyclerView.Adapter<SugarDataAdapter.Holder> {
    /**
     * The caller's list is stored as given, not copied, so changes to it show after a notify call.
     */
    private final ArrayList<BloodSugarRes.SugarData> list;
    private final Resources res;
    private final Context context;
    private boolean markFlag;
    private Listener listener;

    public SugarDataAdapter(ArrayList<BloodSugarRes.SugarData> list, Resources res, Context context, boolean markFlag) {
        this.list = list;
        this.res = res;
        this.context = context;
        this.markFlag = markFlag;
    }

    public void setMarkFlag(boolean markFlag) {
        this.markFlag = markFlag;
        // Every visible row's edit button changes visibility, so a full refresh is needed.
        notifyDataSetChanged();
    }

    public void setOnItemListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sugar_data, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BloodSugarRes.SugarData data = list.get(position);
        holder.timeText.setText(data.formatTime);
        // When formatGlucose is null, the raw glucose field is shown through String.valueOf.
        holder.valueText.setText(data.formatGlucose != null ? data.formatGlucose : String.valueOf(data.glucose));
        BloodSugarRes.SugarConclution c = data.conclution;
        // A missing conclusion leaves the mark empty, and the value is still treated as normal
        // below.
        holder.markText.setText(c == null ? "" : c.stdName);
        // Normal means no conclusion or a conclusionFlag of exactly "0". Any other flag, e.g. "1",
        // makes the value use circle_color instead of systolic_pressure.
        boolean normal = c == null || "0".equals(c.conclusionFlag);
        holder.valueText.setTextColor(res.getColor(normal ? R.color.systolic_pressure : R.color.circle_color));
        // GONE rather than INVISIBLE, so a hidden edit button takes no space.
        holder.editText.setVisibility(markFlag ? View.VISIBLE : View.GONE);
        // Listeners are reattached on every bind so each captures the data for this position, not
        // a recycled one.
        holder.editText.setOnClickListener(v -> {
            if (listener != null) listener.onEdit(data);
        });
        holder.deleteText.setOnClickListener(v -> {
            if (listener != null) listener.onDelete(data);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Listener {
        void onEdit(BloodSugarRes.SugarData data);

        void onDelete(BloodSugarRes.SugarData data);
    }

    /**
     * Looks up the five text views once per inflated row so binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView timeText, valueText, markText, editText, deleteText;

        Holder(View v) {
            super(v);
            timeText = v.findViewById(R.id.tv_time);
            valueText = v.findViewById(R.id.tv_value);
            markText = v.findViewById(R.id.tv_mark);
            editText = v.findViewById(R.id.tv_edit);
            deleteText = v.findViewById(R.id.tv_delete);
        }
    }
}
