/*
 * RecyclerView adapter for one row per day, holding the day name and the step count.
 */
package doc.ui.adapter.health;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.health.GetFootRes;

/**
 * 每天的步数：日期和步数
 */
public class FootAdapter extends RecyclerView.Adapter<FootAdapter.FootHolder> {

    /**
     * Held by reference, so changes to the caller's list show after a notify.
     */
    private ArrayList<GetFootRes.FootObj> days;
    private Activity activity;

    /**
     * Only the list and the activity are stored. The activity is used to inflate the rows.
     */
    public FootAdapter(ArrayList<GetFootRes.FootObj> days, Resources resources, Activity activity, RecyclerView recyclerView) {
        this.days = days;
        this.activity = activity;
    }

    @Override
    public FootHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FootHolder(activity.getLayoutInflater().inflate(R.layout.item_health_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(FootHolder holder, int position) {
        GetFootRes.FootObj day = days.get(position);
        holder.dayView.setText(day.dayName);
        // The count is followed by the step unit, so 8000 shows as "8000步".
        holder.countView.setText(day.counting + "步");
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Looks up the two text views once per holder, so binding does not search the view tree again.
     */
    static class FootHolder extends RecyclerView.ViewHolder {
        TextView dayView;
        TextView countView;

        FootHolder(View view) {
            super(view);
            dayView = view.findViewById(R.id.tv_day);
            countView = view.findViewById(R.id.tv_count);
        }
    }
}
