/*
 * Lists tip strings in a RecyclerView, with one TextView row from item_all_tips2 per string and no
 * click handling. The list passed to the constructor is kept by reference, so the caller's changes
 * show after notifying. A single constant view type drives onCreateViewHolder.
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

public class Tips2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    Resources resources;
    private ArrayList<String> tips = new ArrayList<>();
    private int selectedIndex = -1;
    private ImagePreviewLauncher previewer;
    public Tips2Adapter(ArrayList<String> tips, Resources resources, Activity activity) {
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
                holder = new Tips2ViewHolder(View.inflate(activity, R.layout.item_all_tips2, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Tips2ViewHolder) {
            ((Tips2ViewHolder) holder).tipView.setText(""+tips.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must equal the case in onCreateViewHolder. Any other value leaves that switch unmatched
        // and the holder null.
        return 111;
    }

    public static class Tips2ViewHolder extends RecyclerView.ViewHolder {
        private TextView tipView;
        public Tips2ViewHolder(View itemView) {
            super(itemView);
            // Looks up tv_tips in item_all_tips2, which must contain a TextView with that id.
            tipView = (TextView)itemView.findViewById(R.id.tv_tips);
        }
    }
}
