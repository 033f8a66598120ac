/*
 * Binds one day's star count per row, with the date and weekday as the title and the star number
 * beside it.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetStarDeRes;

import java.util.List;

/**
 * 每天得到的积星
 */
public class DayStarAdapter extends StarListAdapter<GetStarDeRes.DayStarObj> {

    public DayStarAdapter(List<GetStarDeRes.DayStarObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetStarDeRes.DayStarObj item, final int position) {
        // A null week is replaced by an empty string, so the title becomes the date followed by a
        // space.
        holder.text(R.id.tv_title, item.date + " " + (item.week == null ? "" : item.week));
        holder.text(R.id.tv_num, item.starNum);
    }
}
