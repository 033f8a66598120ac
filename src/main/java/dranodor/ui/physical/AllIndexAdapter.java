/*
 * Lists the examination index groups, one row per group, with the group name and a count text.
 * When a group has any abnormal items, the count text names them and colours the abnormal number
 * pink. A tap on a row's container reports the position to an optional OnIndexClickListener. Rows
 * reuse the abnormal-item layout, are marked not recyclable, and all report view type 111.
 */
package dranodor.ui.physical;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;

public class AllIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PhysicalExaminationRes.AllIndexsContent> indexList = new ArrayList<>();
    private int selectedPosition = -1;
    private OnIndexClickListener listener;
    Resources resources;

    public interface OnIndexClickListener {
        void onItemClick(int position);
    }

    public AllIndexAdapter(ArrayList<PhysicalExaminationRes.AllIndexsContent> indexList, Resources resources, Context context) {
        this.indexList = indexList;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Uses the same row layout as the abnormal list, so the count goes into tv_number and
            // the click target is rl_abnormal.
            View view = View.inflate(context, R.layout.item_physical_abnormal, null);
            return new IndexViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        if (holder instanceof IndexViewHolder) {
            //indexName
            PhysicalExaminationRes.AllIndexsContent content = indexList.get(position);
            final String indexName = content.getIndexName();
            ((IndexViewHolder)holder).nameView.setText(indexName);
            // For a total of 12 with 3 abnormal, allShow is "12项  " and the full text is "12项
            // 3项异常", with only the "3" coloured.
            int abnormalCount = content.getAbnormalCount();
            String trueAbnormal = ""+abnormalCount;
            String allShow = content.getTotalCount()+"项  ";
            // A group with no abnormal items shows just the total, such as "12项  ", with no
            // colouring.
            if(abnormalCount==0){
                ((IndexViewHolder)holder).countView.setText(allShow);
            }else {
                String abnormalShow = allShow+abnormalCount+"项异常";
                highlightCount(allShow, abnormalShow, trueAbnormal, ((IndexViewHolder) holder).countView);
            }
            ((IndexViewHolder)holder).abnormalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, and only when a listener is set.
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    // 高亮显示异常项数
    private void highlightCount(String first,String second,String third,TextView countView) {
        // Colours the part of second that starts at first's length and spans third's length. In
        // the example, "12项  " is 5 characters long, so characters 5 up to 6, the "3", turn pink.
        // first must be a prefix of second, and third must be the text that follows it.
        SpannableString spannableString = new SpannableString(second);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4081"));
        // With exclusive-exclusive bounds, the span does not grow to cover text inserted at either
        // edge.
        spannableString.setSpan(colorSpan, first.length(), first.length() + third.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        return indexList.size();
    }

    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final View abnormalView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_number);
            abnormalView = (View) itemView.findViewById(R.id.rl_abnormal);
        }
    }

    /**
     * Can be set any time, because click handlers read the field when tapped.
     */
    public void setListener(OnIndexClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

}
