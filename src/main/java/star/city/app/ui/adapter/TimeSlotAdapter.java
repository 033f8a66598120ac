/*
 * Single-choice list of time slots. Each row shows day and slot name plus either the remaining
 * count or the server's message. A tap selects the row only when the slot's appointmentFlag is
 * true.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetExchangeTimeRes;

import java.util.List;

/**
 * 可约时段，单选（约满的不能选）
 */
public class TimeSlotAdapter extends StarListAdapter<GetExchangeTimeRes.GetExchangeTimeObj> {

    public TimeSlotAdapter(List<GetExchangeTimeRes.GetExchangeTimeObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetExchangeTimeRes.GetExchangeTimeObj item, final int position) {
        holder.text(R.id.tv_title, item.dayName + " " + item.slotName);
        // If appointmentFlag is true and balanceNum is 3, the row shows 余3; if it is false, the
        // appointmentMsg text is shown instead.
        holder.text(R.id.tv_num, item.appointmentFlag ? "余" + item.balanceNum : item.appointmentMsg);
        holder.check(position == selectedPosition).setClickable(false);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on slots with appointmentFlag false are ignored, so selectedPosition stays
                // where it was.
                if (item.appointmentFlag) {
                    setSelectedPosition(position);
                }
            }
        });
    }
}
