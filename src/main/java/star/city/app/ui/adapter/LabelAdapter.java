/*
 * Single-choice list of labels. Each row shows the label text and is checked when its position
 * equals the base adapter's selectedPosition; tapping a row makes it the selected one.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes;

import java.util.List;

/**
 * 反馈的问题 / 业务类型，单选
 */
public class LabelAdapter extends StarListAdapter<GetAdviceLabelsRes.AdviceLabelsObj> {

    public LabelAdapter(List<GetAdviceLabelsRes.AdviceLabelsObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetAdviceLabelsRes.AdviceLabelsObj item, final int position) {
        holder.text(R.id.tv_title, item.itemText);
        // The check view is made non-clickable so the tap reaches the row listener below, and the
        // check state is recomputed on every bind.
        holder.check(position == selectedPosition).setClickable(false);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is stored, so a row's checked state follows its index, not the
                // label object.
                setSelectedPosition(position);
            }
        });
    }
}
