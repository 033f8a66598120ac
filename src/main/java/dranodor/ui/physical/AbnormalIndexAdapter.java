/*
 * Lists abnormal examination indexes, one row per entry, with the index name and its value. A tap
 * on a row's container reports the row position to an optional OnAbnormalClickListener. Rows are
 * marked not recyclable as they bind, so each holder is used once and then dropped rather than
 * pooled. Every position reports type 111, the only type onCreateViewHolder builds.
 */
package dranodor.ui.physical;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;

public class AbnormalIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by the caller's list in the constructor, and read by reference for count and
     * binding.
     */
    private ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> abnormalList = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Null until setListener is called, and each click checks it first.
     */
    private OnAbnormalClickListener listener;
    Resources resources;

    /**
     * Receives only the row position, so the receiver must look up the entry in its own copy of
     * the list.
     */
    public interface OnAbnormalClickListener {
        void onItemClick(int position);
    }

    public AbnormalIndexAdapter(ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> abnormalList, Resources resources, Context context) {
        this.abnormalList = abnormalList;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // View.inflate with a null root ignores the row root's own layout_ attributes.
            View view = View.inflate(context, R.layout.item_physical_abnormal, null);
            return new AbnormalViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A holder marked not recyclable is not reused after it leaves the screen, so each
        // appearance of a row gets a newly created holder.
        holder.setIsRecyclable(false);
        if (holder instanceof AbnormalViewHolder) {
            //indexName
            PhysicalExaminationRes.AbnormalIndexsDetails content = abnormalList.get(position);
            // The value text set below goes into the view with the id tv_number.
            final String indexName = content.getIndexName();
            ((AbnormalViewHolder)holder).nameView.setText(indexName);
            ((AbnormalViewHolder)holder).abnormalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time.
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
            ((AbnormalViewHolder)holder).valueView.setText(content.getIndexValue());
        }
    }

    @Override
    public int getItemCount() {
        return abnormalList.size();
    }

    public static class AbnormalViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView valueView;
        private final View abnormalView;

        public AbnormalViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_number);
            // rl_abnormal is the clickable container for the whole row.
            abnormalView = (View) itemView.findViewById(R.id.rl_abnormal);
        }
    }

    /**
     * Can be set after the rows are bound, because the click handlers read the field when tapped.
     */
    public void setListener(OnAbnormalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the 111 in onCreateViewHolder.
        return 111;
    }

}
