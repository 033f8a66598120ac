/*
 * Shows each label's subjectName in a row and highlights the row whose position equals the base
 * adapter's selectedPosition. A tap first moves that selection to the tapped position through
 * setSelectedPosition, then tells the optional listener which position was tapped.
 */
package app.city.main.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.AllLabelsRes;

import java.util.List;

/**
 * 文章标签（横向），点选一个
 */
public class LabelAdapter2 extends StarListAdapter<AllLabelsRes.AllLabelsObj> {

    public interface LabelClickListener {
        void onLabelClick(int position);
    }

    private LabelClickListener listener;

    public void setOnLabelClickListener(LabelClickListener listener) {
        this.listener = listener;
    }

    public LabelAdapter2(List<AllLabelsRes.AllLabelsObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final AllLabelsRes.AllLabelsObj item, final int position) {
        holder.text(R.id.tv_title, item.subjectName);
        // Set on every bind, true or false, so a reused row view does not keep the highlight of
        // the item it showed before.
        holder.itemView.setSelected(position == selectedPosition);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the listener sees the
                // tapped label as selected.
                setSelectedPosition(position);
                if (listener != null) listener.onLabelClick(position);
            }
        });
    }
}
