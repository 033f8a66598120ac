/*
 * Shows picture URLs in a RecyclerView, loading each into its row through ImageLoader with the
 * launcher icon as placeholder. Tapping a picture opens ImagePreviewLauncher on the whole URL
 * list, starting at the tapped picture. The list passed to the constructor is held by reference,
 * so the preview reads the same list the rows were bound from.
 */
package modulebase.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.R;
import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;

public class PicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    Resources resources;
    private ArrayList<String> pictures = new ArrayList<>();
    private int selectedIndex = -1;
    private ImagePreviewLauncher previewer;
    public PicListAdapter(ArrayList<String> pictures, Resources resources, Activity activity) {
        this.pictures=pictures;
        this.activity = activity;
        this.resources = resources;
        previewer = new ImagePreviewLauncher(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 111:
                holder = new PicViewHolder(View.inflate(activity, R.layout.item_all_pics, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            // Loads on every bind so a recycled ImageView is refilled with this position's URL
            // rather than keeping the previous one.
            ImageLoader.loadImage(activity,pictures.get(position), R.mipmap.ic_launcher, ((PicViewHolder) holder).image);
            ((PicViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole list with the tapped index so the preview opens on this
                    // picture and can page through the rest. The index is the holder's current
                    // adapter position, read at tap time.
                    int current = holder.getAdapterPosition();
                    // NO_POSITION means the holder is not currently tied to an adapter item, for
                    // example after removal or while a data change awaits layout. The tap is
                    // ignored then instead of passing -1 as the start index.
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    previewer.previewImages(pictures, current);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        public PicViewHolder(View itemView) {
            super(itemView);
            // The item_all_pics layout must contain an ImageView with id iv_pic2.
            image = (ImageView)itemView.findViewById(R.id.iv_pic2);
        }
    }
}
