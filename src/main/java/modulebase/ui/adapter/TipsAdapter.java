/*
 * Displays tip strings in a RecyclerView, one item_all_tips row per string, as text only with no
 * tap handling. The constructor stores the caller's list itself, not a copy, so rows follow its
 * contents once the adapter is notified. Every position has the same view type, matched in
 * onCreateViewHolder to the one layout.
 */
package modulebase.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.R;
import modulebase.utils.preview.ImagePreviewLauncher;

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    Resources resources;
    private ArrayList<String> tips = new ArrayList<>();
    private int selectedIndex = -1;
    private ImagePreviewLauncher previewer;
    public TipsAdapter(ArrayList<String> tips, Resources resources, Activity activity) {
        this.tips=tips;
        this.activity = activity;
        this.resources = resources;
        previewer = new ImagePreviewLauncher(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 111:
                holder = new TipsViewHolder(View.inflate(activity, R.layout.item_all_tips, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TipsViewHolder) {
            ((TipsViewHolder) holder).tipView.setText(""+tips.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Kept in step with the case in onCreateViewHolder. A different value would make that
        // method return null.
        return 111;
    }

    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        private TextView tipView;
        public TipsViewHolder(View itemView) {
            super(itemView);
            // Requires a TextView with id tv_tips in item_all_tips.
            tipView = (TextView)itemView.findViewById(R.id.tv_tips);
        }
    }
}
