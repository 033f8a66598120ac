/*
 * Shows past check-in records as rows of name, sex and formatted creation time, and opens a detail
 * screen for a record when its row is tapped. The constructor keeps the caller's list reference,
 * so the rows follow whatever that list holds when the adapter is notified. getItemViewType
 * returns 111 for every position, so each row gets a HistoryViewHolder. onBindViewHolder fills
 * that holder's text and wires its click to launch BodyCheckInQsActivityDetails.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.BodyCheckHisRes;
import dranodor.ui.activity.nurse.BodyCheckInQsActivityDetails;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;

public class CheckInHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BodyCheckHisRes.SuccessObj> historyList = new ArrayList<>();

    private int selectedPosition = -1;

    private boolean enabled = false;

    Resources resources;
    private Activity activity;

    /**
     * Replaces the empty list from the field initializer with the caller's own list object, not a
     * copy. The activity is the context used for inflating rows.
     */
    public CheckInHistoryAdapter(ArrayList<BodyCheckHisRes.SuccessObj> list, Resources resources, Activity activity) {
        this.historyList = list;
        this.activity=activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every position reports type 111, so this branch runs for each row.
        if (viewType == 111) {
            holder = new HistoryViewHolder(View.inflate(activity, R.layout.item_check_in_history, null));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Marks the holder as not recyclable, so RecyclerView does not put it back in its pool for
        // another position while it carries this row's click listener.
        holder.setIsRecyclable(false);
        if (holder instanceof HistoryViewHolder) {
            // The text joins name, sex and DateUtil.formatDate(createTime) with two spaces between
            // them. For example, name "A" and sex "F" give "A  F  " followed by the formatted
            // date.
            BodyCheckHisRes.SuccessObj obj=historyList.get(position);
            ((HistoryViewHolder) holder).infoView.setText(obj.name+"  "+obj.sex+"  "+ DateUtil.formatDate(obj.createTime));
            // Opens the details of this check-in record by its id
            ((HistoryViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the record again from the list at the bound position when tapped.
                    // Appending "" turns the id into the string argument for the navigator.
                    ActivityNavigator.startActivity(BodyCheckInQsActivityDetails.class,historyList.get(position).id+"");
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView infoView;
        private final View contentView;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.tv_des);
            contentView = itemView.findViewById(R.id.rl_content);
        }
    }
}
