/*
 * Lists examination advice entries, one text row per entry. Each entry's title is joined with its
 * content lines, using "--" between parts, into one string. Rows are marked not recyclable as they
 * bind. Every position reports type 111, the only type onCreateViewHolder builds.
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

public class AdviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PhysicalExaminationRes.ExminationAdviceDetails> adviceList = new ArrayList<>();
    private int selectedPosition = -1;
    Resources resources;

    public AdviceAdapter(ArrayList<PhysicalExaminationRes.ExminationAdviceDetails> adviceList, Resources resources, Context context) {
        this.adviceList = adviceList;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // View.inflate with a null root ignores the row root's own layout_ attributes.
            View view = View.inflate(context, R.layout.item_physical_advice, null);
            return new AdviceViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Stops this holder from entering the recycle pool, so rows scrolled back into view are
        // built again.
        holder.setIsRecyclable(false);
        if (holder instanceof AdviceViewHolder) {
            PhysicalExaminationRes.ExminationAdviceDetails content = adviceList.get(position);
            ArrayList<String> contentList = content.getContents();
            // Builds the text as title--item--item. For example, the title "A" with contents ["x",
            // "y"] gives "A--x--y". A null or empty contents list leaves only the title, and a
            // null title is joined as the text "null".
            String finalTips = content.getTitle();
            if(contentList!=null){
                for(String one:contentList){
                    finalTips = finalTips+"--"+one;
                }
            }
            ((AdviceViewHolder)holder).titleView.setText(finalTips);
        }
    }

    @Override
    public int getItemCount() {
        return adviceList.size();
    }

    public static class AdviceViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public AdviceViewHolder(View itemView) {
            super(itemView);
            // The single text view of the advice row is the one with the id tv_number.
            titleView = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

}
