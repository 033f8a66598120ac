/*
 * Shows each specialty's name in a row and marks one row as selected, using the server's selected
 * flag until the user taps a row. A tap records that row as the adapter's selected position and
 * then passes the index and item to the listener, if one is set.
 */
package docmodule.ui.adapter.child;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;

import java.util.List;

import dranodor.net.res.child_consult.GetTitleRes;

/**
 * 母婴专区的专科，点选一个；还没点过时按服务端的 selected 标出
 */
public class TitleAdapter extends StarListAdapter<GetTitleRes.GetTitleObj> {

    /**
     * Callback for a tapped row, giving the row position and its GetTitleObj as a plain Object.
     */
    public interface OnItemClickListener {
        void onItemClick(int index, Object item);
    }

    /**
     * Optional; when it is null, a tap still updates the selection but reports to no one.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TitleAdapter(List<GetTitleRes.GetTitleObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetTitleRes.GetTitleObj item, final int position) {
        holder.text(R.id.tv_title, item.sectionName);
        // A negative selectedPosition means no row has been tapped yet, so the server flag
        // decides. After row 2 is tapped, only the row whose position equals 2 is marked and all
        // server flags are ignored.
        holder.itemView.setSelected(selectedPosition < 0 ? item.selected : position == selectedPosition);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is recorded before the listener runs, so the listener already sees
                // the new selected position.
                setSelectedPosition(position);
                if (listener != null) listener.onItemClick(position, item);
            }
        });
    }
}
