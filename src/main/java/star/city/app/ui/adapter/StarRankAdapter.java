/*
 * Binds one ranking row per entry: the rank number, an avatar loaded from iconUrl, the person's
 * name, and their star count.
 */
package star.city.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.StartRankRes;

import java.util.List;

/**
 * 积星排行
 */
public class StarRankAdapter extends StarListAdapter<StartRankRes.StartRankData> {

    public StarRankAdapter(List<StartRankRes.StartRankData> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final StartRankRes.StartRankData item, final int position) {
        holder.text(R.id.tv_num, item.rank);
        // The image is loaded by URL through the base holder, and no view id is passed for it.
        holder.image(item.iconUrl);
        holder.text(R.id.tv_title, item.patName);
        holder.text(R.id.tv_action, item.starNum);
    }
}
