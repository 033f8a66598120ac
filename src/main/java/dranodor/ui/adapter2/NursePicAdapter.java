/*
 * Shows a list of picture URLs, loading each into its row with ImageLoader and using ic_launcher
 * as the placeholder. Tapping a picture passes the adapter's whole URL list and the tapped index
 * to ImagePreviewLauncher.previewImages. The launcher is built once in the constructor from the
 * same activity that inflates the rows.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;

public class NursePicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> items = new ArrayList<>();

    private int selectedPosition = -1;

    Resources resources;

    private Activity activity;
    private ImagePreviewLauncher picLoader;

    /**
     * Keeps the caller's list reference, so the preview opened on a tap uses the list as it stands
     * at that moment.
     */
    public NursePicAdapter(ArrayList<String> list, Resources resources, Activity activity) {
        this.items = list;
        this.activity=activity;
        this.resources = resources;
        // One preview launcher per adapter, shared by every row's click listener.
        picLoader=new ImagePreviewLauncher(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            holder = new PicViewHolder(View.inflate(activity, R.layout.item_nurse_service_pics, null));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            String url=items.get(position);
            // ic_launcher is the placeholder resource passed to ImageLoader while the URL loads.
            ImageLoader.loadImage(activity,url, R.drawable.ic_launcher, ((PicViewHolder) holder).imageView);
            // Tapping a picture opens the preview of the whole list at this position
            ((PicViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picLoader.previewImages(items,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    /**
     * Holds the single ImageView, found by id when the row is inflated.
     */
    public static class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic2);
        }
    }
}
