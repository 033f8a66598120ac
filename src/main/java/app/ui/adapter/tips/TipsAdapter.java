/*
 * Shows each tip's title in a list row, colours the row whose position equals selected blue and
 * all others grey, and reports row taps through the listener. A tap does not move the highlight by
 * itself; the listener's owner has to call setSelected, which stores the index and redraws every
 * row.
 */
package app.ui.adapter.tips;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.net.res.tips.GetHosTipsRes;
import mroom.R;

/**
 * 须知标题格子：选中的一格高亮，点击回调 onItemClick
 */
public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GetHosTipsRes.JYTTipsObj> tips;
    private Resources resources;
    private Context context;
    private Listener listener;
    /**
     * Starts at 0, so the first row is highlighted before any setSelected call.
     */
    private int selected;

    public TipsAdapter(List<GetHosTipsRes.JYTTipsObj> tips, Resources resources, Context context) {
        this.tips = tips;
        this.resources = resources;
        this.context = context;
    }

    public void setOnItemClick(Listener listener) {
        this.listener = listener;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.mroom_item_choose_text, null);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.item_name_tv);
        // The row's position here is the bound one; setSelected redraws all rows, so the captured
        // positions are refreshed with it.
        textView.setText(tips.get(position).title);
        textView.setTextColor(position == selected ? 0xff2b8ef8 : 0xff333333);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return tips == null ? 0 : tips.size();
    }

    public interface Listener {
        void onItemClick(int pos);
    }
}
