/*
 * Lists members through the shared TextRowAdapter, with the name as the title and the member id as
 * the subtitle. When loadMore is on, one extra footer row is appended that shows a load-more
 * label. The footer is its own view type, sits at index list.size(), and does nothing when tapped.
 */
package dranodor.ui.checkquestion;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.health_control.GetHealthPatVipRes;
import modulebase.ui.adapter.TextRowAdapter;

/**
 * 会员列表：一行一个会员，末尾一行显示“加载更多”
 */
public class VipAdapter extends TextRowAdapter<GetHealthPatVipRes.GetHealthPatVipDetail> {
    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_MORE = 1;
    private boolean loadMore;

    public VipAdapter(ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> members, Resources resources, Activity activity) {
        super(members, activity, R.layout.item_management_plan, R.id.tv_name, R.id.tv_time);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three members with loadMore on give four rows, where positions 0 to 2 are
        // members and position 3 is the footer.
        return position < list.size() ? TYPE_MEMBER : TYPE_MORE;
    }

    @Override
    protected String title(GetHealthPatVipRes.GetHealthPatVipDetail member) {
        return member.name;
    }

    @Override
    protected String sub(GetHealthPatVipRes.GetHealthPatVipDetail member) {
        return member.memberId;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_MORE) {
            holder.titleTv.setText("加载更多…");
            holder.subTv.setText("");
            // The listener is cleared because holders are reused between member rows and the
            // footer.
            holder.itemView.setOnClickListener(null);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // With loadMore off, the count is just the members, so the footer position is never
        // reached.
        return list.size() + (loadMore ? 1 : 0);
    }
}
