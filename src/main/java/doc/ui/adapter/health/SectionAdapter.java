/*
 * RecyclerView adapter for the questionnaire sections. Each row shows the section name and its
 * progress as completed out of total. A click on a row reports the row's position to the listener.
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
import dranodor.net.res.health.GetHealthModelRes;

/**
 * 健康问卷的分组：名称和完成进度（已答/题数），点一行打开该组的题目
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {

    /**
     * Held by reference, so the caller's list is what the adapter shows.
     */
    private ArrayList<GetHealthModelRes.GetHealthModelDe> sections;
    private Activity activity;
    /**
     * While this is null, row clicks do nothing.
     */
    private OnItemClickListener listener;

    /**
     * Only the list and the activity are stored. The activity supplies the inflater for rows.
     */
    public SectionAdapter(ArrayList<GetHealthModelRes.GetHealthModelDe> sections, Resources resources, Activity activity) {
        this.sections = sections;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(activity.getLayoutInflater().inflate(R.layout.item_health_section, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, final int position) {
        // The section is looked up by position on each bind, so the row reflects the list as it is
        // at that moment.
        GetHealthModelRes.GetHealthModelDe section = sections.get(position);
        holder.nameView.setText(section.sectionName);
        // Completed and total counts are joined with a slash, so 3 answered out of 10 shows as
        // "3/10".
        holder.numView.setText(section.completeNum + "/" + section.questionNum);
        // A new click listener is set on every bind, replacing the one from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, not the holder's current
                // position.
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numView;

        SectionHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            numView = view.findViewById(R.id.tv_num);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
