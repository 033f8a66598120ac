/*
 * Binds a list of index details into RecyclerView rows: the name, the value with its unit, and the
 * reference range. Abnormal values get a highlight color and others get dark grey. The constructor
 * keeps the caller's list object itself, so the caller must notify the adapter after changing that
 * list.
 */
package dranodor.ui.adapter.physical;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;

/**
 * Lists the indexes of one index group: name, value with unit, and reference range. Abnormal
 * values are shown in red.
 */
public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> indexList;
    Resources resources;

    public IndexAdapter(ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> indexList, Resources resources, Context context) {
        this.indexList = indexList;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so its root does not take layout params from the
        // RecyclerView.
        View view = View.inflate(context, R.layout.item_physical_index, null);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhysicalExaminationRes.AllIndexsContentDetails content = indexList.get(position);
        IndexViewHolder h = (IndexViewHolder) holder;
        h.nameView.setText(content.getIndexName());
        // 有单位时数值后接单位
        String value = content.getIndexValue() == null ? "" : content.getIndexValue();
        // The unit is appended only for numeric indexes that have a unit. Example: value "5.6"
        // with unit "mmol/L" becomes "5.6mmol/L", while a non-numeric index keeps "5.6".
        if (content.isNumericFlag() && content.getUnit() != null) {
            value = value + content.getUnit();
        }
        h.valueView.setText(value);
        // The color is set on every bind, so a recycled row never keeps an earlier row's
        // highlight.
        h.valueView.setTextColor(content.isAbnormalFlag() ? Color.parseColor("#FF4081") : Color.parseColor("#333333"));
        h.rangeView.setText(content.getReferenceRange() == null ? "" : content.getReferenceRange());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return indexList == null ? 0 : indexList.size();
    }

    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView valueView;
        private final TextView rangeView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_number);
            rangeView = (TextView) itemView.findViewById(R.id.tv_range);
        }
    }
}
