/*
 * Multi-select list of subjects. Unlike the single-choice adapters, each item's selected state
 * lives on the item's own selectedFlag, so any number can be on. A tap flips that flag, rebinds
 * the row, and tells an optional listener which position changed.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetSubjectRes;

import java.util.List;

/**
 * 兴趣标签，点选切换
 */
public class SubjectAdapter extends StarListAdapter<GetSubjectRes.SubjectObj> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int position);
    }

    /**
     * Optional; when it is null, taps still toggle the item but nobody is notified.
     */
    private OnSelectionChangedListener listener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public SubjectAdapter(List<GetSubjectRes.SubjectObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetSubjectRes.SubjectObj item, final int position) {
        holder.text(R.id.tv_title, item.subjectName);
        // The check reflects the item's own flag, so the state survives rebinding and scrolling.
        holder.check(item.selectedFlag).setClickable(false);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is changed before notifyItemChanged, so the rebind of that row reads
                // the new flag.
                item.selectedFlag = !item.selectedFlag;
                notifyItemChanged(position);
                // The listener gets only the position; it reads the new state from the item's
                // selectedFlag.
                if (listener != null) listener.onSelectionChanged(position);
            }
        });
    }
}
