/*
 * Shows a list of plain strings, one TextView row per string. The caller's list is held by
 * reference, and each row's text is set straight from it. Every position reports type 111, the
 * only type onCreateViewHolder inflates.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<String> tips = new ArrayList<>();
    private int selectedPosition = -1;
    Resources resources;

    public TipsAdapter(ArrayList<String> tips, Resources resources, Activity activity) {
        this.tips = tips;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Passing the parent without attaching lets the row pick up the parent's layout
            // params.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_tips_list1, parent, false);
            return new TipsViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TipsViewHolder) {
            // The string is shown as is. A null entry gives empty text rather than an exception.
            String content = tips.get(position);
            ((TipsViewHolder)holder).tipsView.setText(content);
        }
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        private final TextView tipsView;

        public TipsViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the 111 checked in onCreateViewHolder, or no row is created.
        return 111;
    }

}
