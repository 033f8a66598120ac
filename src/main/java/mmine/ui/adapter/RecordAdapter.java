/*
 * Lists medical records, each row showing the formatted medical date, the text content and a
 * four-column grid of attachment thumbnails driven by a nested AttachmentAdapter. updateRecord
 * takes an edited record out of the list and reinserts it by medical time, so a list kept newest
 * first stays in that order. removeRecord drops one row. Both methods refresh the whole list. Each
 * view holder builds its attachment grid once and reuses it when rows are rebound.
 */
package mmine.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import mmine.net.res.record.RecordDetailsRes;
import mmine.net.res.record.RecordVoRes;
import mmine.ui.view.UntouchRecycleView;

import modulebase.net.res.loading.AttaRes;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

public class RecordAdapter extends ListRecyclerAdapter<RecordVoRes, RecordAdapter.RecordViewHolder> {

    private Activity activity;

    public RecordAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The position must be valid in the current list. Insertion assumes items are ordered by
     * medical time, newest first, and uses the record's getMedicalTime, so the record must carry a
     * medical history with a time.
     */
    public void updateRecord(int position, RecordVoRes recordResult) {
        /*移除原记录，按日期找到合适的位置进行插入or添加*/
        items.remove(position);
        boolean added = false;

        /*遍历找到添加的位置，*/
        long newTime = recordResult.medicalHistory.getMedicalTime().getTime();
        int itemCount = items.size();
        // The loop scans the list after removal and inserts before the first item that is not
        // newer. With times [10, 8, 5], a new time of 7 lands at index 2, before 5. A new time of
        // 8 lands before the existing 8.
        for (int i = 0; i < itemCount; i++) {
            long time = items.get(i).medicalHistory.getMedicalTime().getTime();
            if (newTime >= time) {
                items.add(i, recordResult);
                added = true;
                break;
            }
        }
        // When the record is older than every item, or the list is empty after the removal, it is
        // appended at the end.
        if (!added) {
            items.add(recordResult);
        }
        // The removal and insertion can both shift many positions, so the whole data set is
        // refreshed rather than single items.
        notifyDataSetChanged();
    }

    public void removeRecord(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected RecordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecordViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_health_record, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(RecordViewHolder holder, final int position) {
        bindRecord(holder, position);
    }

    protected void bindRecord(RecordViewHolder holder, final int position) {

        RecordVoRes recordVo = items.get(position);
        RecordDetailsRes record = recordVo.medicalHistory;
        // The date comes from the record's medical time, formatted with DateUtil.FORMAT_DEFAULT.
        holder.dateTv.setText(DateUtil.formatDate(record.getMedicalTime(), DateUtil.FORMAT_DEFAULT));
        holder.contentTv.setText(record.medContent);
        holder.setAttachments(recordVo.attaList);
    }

    class RecordViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private TextView dateTv;
        private TextView contentTv;
        private UntouchRecycleView attaList;
        private AttachmentAdapter attaAdapter;

        public RecordViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.date_tv);
            contentTv = itemView.findViewById(R.id.record_context_tv);
            attaList = itemView.findViewById(R.id.rv);
        }

        /**
         * The attachment adapter and a four-column grid are created only on the first bind of this
         * holder. Later binds reuse them and just swap the items. The grid reports that it cannot
         * scroll vertically, so the nested list does not scroll inside its row.
         */
        public void setAttachments(List<AttaRes> attaResList) {

            if (attaAdapter == null) {

                attaAdapter = new AttachmentAdapter(activity);
                attaList.setLayoutManager(new GridLayoutManager(activity, 4) {

                    @Override
                    public boolean canScrollVertically() {
                        //禁止滚动
                        return false;
                    }
                });
                // Item clicks are turned on so that tapping a thumbnail reaches
                // AttachmentAdapter.dispatchItemClick and opens the image preview.
                attaAdapter.setItemClickEnabled(true);
                attaList.setAdapter(attaAdapter);
            }
            // A null attachment list is treated the same as an empty one.
            if (attaResList == null) {
                attaResList = new ArrayList<>();
            }

            // With no attachments the grid is only hidden, and the attachment adapter keeps the
            // items from its previous bind. Otherwise the new items are set before the grid is
            // shown.
            if (attaResList.size() == 0) {
                attaList.setVisibility(View.GONE);
            } else {
                attaAdapter.setItems(attaResList);
                attaList.setVisibility(View.VISIBLE);
            }
        }
    }
}
