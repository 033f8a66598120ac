/*
 * Shows referral records and opens the detail screen when a row is tapped. Tapping a row sets
 * refresh, and needRefresh then tells the owning list to reload from the first page. The owner
 * calls finishLoading after the reload to clear the flag. setData replaces the list with a first
 * page, and addData appends later pages.
 */
package mhos.ui.adapter.referral;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mhos.net.res.referral.ReferralRecord;
import mhos.ui.adapter.ReportRowAdapter;
import mhos.ui.activity.referral.MHosReferralDetailActivity;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;

/**
 * 转诊记录：转诊机构、科室医生、预约时间；点击进入详情。列表页回到前台时，
 * 详情页看过后（needRefresh）从第一页重新加载
 */
public class ReferralAdapter extends ReportRowAdapter<ReferralRecord> {

    private boolean loadMore;
    private boolean refresh;

    public ReferralAdapter(Context context) {
        super(new ArrayList<ReferralRecord>(), context);
    }

    public void setData(List<ReferralRecord> list) {
        // A null list is replaced with an empty one, so needRefresh and getItemCount keep working.
        items = list == null ? new ArrayList<ReferralRecord>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<ReferralRecord> list) {
        if (list != null) {
            // Appends to the current list object, which may be the same list that was handed in
            // through setData.
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishLoading() {
        refresh = false;
    }

    /**
     * 是否需要从第一页重新加载（第一次显示，或看过详情）
     */
    public boolean needRefresh() {
        // Also true whenever the list is empty, so an empty result still asks for a reload.
        return refresh || items.size() == 0;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ReferralRecord item = items.get(position);
        show(holder, text(item.registerHosName) + "  " + text(item.registerDocName),
                "转诊科室：" + text(item.appointHisDeptName) + "  " + text(item.appointHisDocName),
                item.appointDate == null ? "" : "预约时间：" + DateUtil.formatDate(item.appointDate, "yyyy-MM-dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before navigating, so the list reloads when the user comes back.
                refresh = true;
                ActivityNavigator.startActivity(MHosReferralDetailActivity.class, item);
            }
        });
    }
}
