/*
 * Binds each followed doctor's name and a hospital-plus-department line from StarListAdapter's
 * list. In editMode the row's check reflects the item's own selected flag, and tapping the row
 * flips that flag and rebinds only that row. Outside editMode a tap does nothing.
 */
package app.city.core.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetFocusDocRes;

import java.util.List;

/**
 * 我关注的医生（编辑状态下勾选）
 */
public class FocusDocAdapter extends StarListAdapter<GetFocusDocRes.GetFocusDocObj> {

    public interface Listener {
    }

    public void setListener(Listener listener) {
    }

    public FocusDocAdapter(List<GetFocusDocRes.GetFocusDocObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetFocusDocRes.GetFocusDocObj item, final int position) {
        holder.text(R.id.tv_title, item.docName);
        // Both fields are joined with a single space, e.g. hospital "H" and department "D" give "H
        // D".
        holder.text(R.id.tv_des, item.hosName + " " + item.departmentName);
        if (editMode) {
            // The check view itself is made unclickable so the only way to toggle is the row click
            // below.
            holder.check(item.selected).setClickable(false);
        }
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The flag lives on the data object, so the selection survives rebinding and
                    // can be read back from the list.
                    item.selected = !item.selected;
                    notifyItemChanged(position);
                }
            }
        });
    }
}
