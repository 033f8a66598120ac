/*
 * Shows the tip groups as plain text views built in code, one for each GetAllTabsObj, and reports
 * the tapped position to an OnItemClickListener.
 */
package app.ui.adapter.fat;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.net.res.fat.GetAllTabsRes;

/**
 * 减脂科普的分组（横排）：分组名；点一个交给 onItemClick
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    /**
     * The list is held by reference, so changes to the caller's list appear once the caller
     * notifies the adapter.
     */
    private ArrayList<GetAllTabsRes.GetAllTabsObj> tabs;
    private Activity activity;
    private OnItemClickListener listener;

    public TabAdapter(ArrayList<GetAllTabsRes.GetAllTabsObj> tabs, Resources res, Activity activity) {
        this.tabs = tabs;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; each tab is a bare TextView.
        TextView view = new TextView(activity);
        // These padding values are in pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        view.setTextColor(0xFF333333);
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        ((TextView) holder.itemView).setText(tabs.get(position).classificationName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, which can be -1 (NO_POSITION) if the tab has
                // been removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor.
        return tabs.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View view) {
            super(view);
        }
    }
}
