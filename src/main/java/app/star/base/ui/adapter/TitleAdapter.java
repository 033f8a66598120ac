/*
 * Binds the department list and keeps one row selected. Each bind marks a row selected when its
 * position equals the base adapter's selectedPosition, and a tap stores the new position before
 * telling the listener.
 */
package app.star.base.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.StartDepRes;

import java.util.List;

/**
 * 兑换服务的科室，点选一个
 */
public class TitleAdapter extends StarListAdapter<StartDepRes.StartDepObj> {

    public interface TitleClickListener {
        void onItemClick(int position, Object item);
    }

    private TitleClickListener listener;

    public void setClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public TitleAdapter(List<StartDepRes.StartDepObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final StartDepRes.StartDepObj item, final int position) {
        // Prefers the short name and falls back to deptName only when shortDeptName is null; an
        // empty short name is shown as it is.
        holder.text(R.id.tv_title, item.shortDeptName == null ? item.deptName : item.shortDeptName);
        holder.itemView.setSelected(position == selectedPosition);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the listener runs, so the listener already sees
                // the new selection.
                setSelectedPosition(position);
                if (listener != null) listener.onItemClick(position, item);
            }
        });
    }
}
