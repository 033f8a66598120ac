/*
 * Binds one row per chart data point, showing its short date and its star number.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetStarDeRes;

import java.util.List;

/**
 * 每天的积星（图表下的数据）
 */
public class StarDataAdapter extends StarListAdapter<GetStarDeRes.DataObj> {

    public StarDataAdapter(List<GetStarDeRes.DataObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetStarDeRes.DataObj item, final int position) {
        // simpleDate and starNum are shown exactly as the server sent them, with no formatting.
        holder.text(R.id.tv_title, item.simpleDate);
        holder.text(R.id.tv_num, item.starNum);
    }
}
