/*
 * Shows health questions with one checkbox per option. Each tick is written straight to that
 * option's selectFlag, so the item list itself holds the answers and no separate result is
 * collected.
 */
package drug.module.lib.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetDrugsRes;

import java.util.ArrayList;

/**
 * 健康信息：每个指标列出选项，勾选改 selectFlag
 */
public class QsAdapter extends RecyclerView.Adapter<QsAdapter.QsHolder> {
    private ArrayList<GetDrugsRes.DrugsQsObj> items;
    private Context context;

    public QsAdapter(ArrayList<GetDrugsRes.DrugsQsObj> items, Resources resources, Context context) {
        // A null list becomes empty, so getItemCount always returns a count.
        this.items = items == null ? new ArrayList<GetDrugsRes.DrugsQsObj>() : items;
        this.context = context;
    }

    @Override
    public QsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QsHolder(View.inflate(context, R.layout.mbjpy_item_question, null));
    }

    @Override
    public void onBindViewHolder(QsHolder holder, int position) {
        GetDrugsRes.DrugsQsObj item = items.get(position);
        holder.titleView.setText(item.name);
        // Rows are recycled, so the previous item's checkboxes are removed first; otherwise
        // options would pile up.
        holder.optionsLayout.removeAllViews();
        // An item with no option list shows only its title.
        if (item.itemList == null) {
            return;
        }
        for (final GetDrugsRes.HealthInfoObj option : item.itemList) {
            CheckBox box = new CheckBox(context);
            box.setText(option.optionName);
            // The checked state is set before the listener is attached, so restoring it writes
            // nothing back.
            box.setChecked(option.selectFlag);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes to the captured option object rather than using a position, so each
                    // box updates its own option.
                    option.selectFlag = isChecked;
                }
            });
            holder.optionsLayout.addView(box);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class QsHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout optionsLayout;

        QsHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.ll_options);
        }
    }
}
