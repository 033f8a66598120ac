/*
 * Binds the user's own posts, showing the thumbnail, title, brief and date. Tapping a row opens
 * PublishDeActivity for that post, passing the item through ActivityNavigator.
 */
package app.star.main.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.ui.activity.pat.PublishDeActivity;
import modulebase.common.util.ActivityNavigator;
import com.galratec.mstarcity.net.res.PatPublishListRes;

import java.util.List;

/**
 * 我发布的心声，点开详情
 */
public class MinePublishAdapter extends StarListAdapter<PatPublishListRes.PatPublishObj> {

    public MinePublishAdapter(List<PatPublishListRes.PatPublishObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final PatPublishListRes.PatPublishObj item, final int position) {
        holder.image(item.thumbnailUrl);
        holder.text(R.id.tv_title, item.title);
        holder.text(R.id.tv_des, item.brief);
        // Shows the descriptive date when there is one; a null publishDateDesc falls back to the
        // raw publishDate.
        holder.text(R.id.tv_time, item.publishDateDesc == null ? item.publishDate : item.publishDateDesc);
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(PublishDeActivity.class, item);
            }
        });
    }
}
