/*
 * Single-choice list of people showing name and mobile number. A tap sets the base adapter's
 * selectedPosition, and each bind checks the row whose index matches it.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetExchangePatRes;

import java.util.List;

/**
 * 预约人，单选
 */
public class PatientAdapter extends StarListAdapter<GetExchangePatRes.GetExchangePat> {

    public PatientAdapter(List<GetExchangePatRes.GetExchangePat> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetExchangePatRes.GetExchangePat item, final int position) {
        holder.text(R.id.tv_title, item.patName);
        holder.text(R.id.tv_des, item.patMobile);
        // The check view is recomputed from the position on every bind; making it non-clickable
        // leaves taps to the row listener.
        holder.check(position == selectedPosition).setClickable(false);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is kept by index, so reordering or replacing the list leaves the
                // same index selected.
                setSelectedPosition(position);
            }
        });
    }
}
