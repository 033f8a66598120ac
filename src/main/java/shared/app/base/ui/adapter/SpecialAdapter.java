/*
 * Binds special quiz rows with their title and publish date, and makes each row open
 * QuestionActivity with that quiz's id.
 */
package shared.app.base.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.ui.activity.QuestionActivity;
import modulebase.common.util.ActivityNavigator;
import com.galratec.mstarcity.net.res.GetSpecialQuesRes;

import java.util.List;

/**
 * 专项答题，点开答题
 */
public class SpecialAdapter extends StarListAdapter<GetSpecialQuesRes.GetSpecialQuesObj> {

    public SpecialAdapter(List<GetSpecialQuesRes.GetSpecialQuesObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetSpecialQuesRes.GetSpecialQuesObj item, final int position) {
        holder.text(R.id.tv_title, item.specialTitle);
        holder.text(R.id.tv_time, item.publishDate);
        // item is final so the anonymous listener can capture it. A click opens the quiz that was
        // bound to the row when this listener was set.
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(QuestionActivity.class, item.id);
            }
        });
    }
}
