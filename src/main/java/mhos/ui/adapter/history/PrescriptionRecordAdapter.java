/*
 * Lists prescription records in a RecyclerView, showing each record's date, prescription type and
 * medicine name. Only the guide label on each row is clickable; it reports the row's bound
 * position to an OnItemClickListener. The caller's list is kept by reference and read directly for
 * the row count and binding.
 */
package mhos.ui.adapter.history;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.net.res.disease_his.PrescriptionRecordRes;

public class PrescriptionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<PrescriptionRecordRes.PrescriptionRecordObj> records  = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private int selectedPosition = -1;
    Resources resources;

    /**
     * Shares the caller's list rather than copying it; a null list throws when getItemCount calls
     * size().
     */
    public PrescriptionRecordAdapter(ArrayList<PrescriptionRecordRes.PrescriptionRecordObj> records, Resources resources, Context context) {
        this.records = records;
        this.context = context;
        this.resources = resources;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // getItemViewType always returns 111, so every row is inflated from item_pre_record
            // here.
            case 111:
                holder = new PrescriptionViewHolder(View.inflate(context, R.layout.item_pre_record, null));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        // Holders are not recycled, so the position captured by the click listener below stays
        // tied to the row it was bound for.
        v.setIsRecyclable(false);
        if (v instanceof PrescriptionViewHolder) {
            final PrescriptionRecordRes.PrescriptionRecordObj obj = records.get(position);
            final PrescriptionViewHolder viewHolder = (PrescriptionViewHolder) v;
            viewHolder.dateView.setText("时间：" + obj.costdate);// 时间
            viewHolder.numberView.setText("处方类型：" + obj.projecttype);//处方类型
            viewHolder.drugView.setText("药品：" + obj.medname);
            // Only the guide label forwards clicks; the listener is checked at click time, so
            // clicks before setOnItemClickListener are ignored.
            viewHolder.guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    /**
     * Caches the four labels of item_pre_record; tv_number shows the prescription type, not a
     * number.
     */
    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView drugView;
        private final TextView guideView;
        private final TextView dateView;
        private final TextView numberView;
        public PrescriptionViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            guideView = (TextView) itemView.findViewById(R.id.tv_guide);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
            drugView = (TextView) itemView.findViewById(R.id.tv_drug);
        }
    }
}
