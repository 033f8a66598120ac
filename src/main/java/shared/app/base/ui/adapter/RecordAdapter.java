/*
 * Binds one row per month of answer records, showing the month name and how many records that
 * month holds.
 */
package shared.app.base.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.GetQuesRecordRes;

import java.util.List;

/**
 * 答题记录（按月）
 */
public class RecordAdapter extends StarListAdapter<GetQuesRecordRes.QuesRecordMonthObj> {

    public RecordAdapter(List<GetQuesRecordRes.QuesRecordMonthObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final GetQuesRecordRes.QuesRecordMonthObj item, final int position) {
        holder.text(R.id.tv_title, item.monthName);
        // A null dataList counts as "0"; a month holding three records shows "3".
        holder.text(R.id.tv_num, item.dataList == null ? "0" : String.valueOf(item.dataList.size()));
    }
}
