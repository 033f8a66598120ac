/*
 * Shows a record's attachments as image thumbnails in a RecyclerView. Each row loads its
 * attachment's URL into one ImageView. Tapping any thumbnail opens a preview of all attachment
 * URLs, starting at the tapped one. The owning activity is used both for image loading and for the
 * previewer.
 */
package mmine.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.ArrayList;

import mmine.R;

import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.net.res.loading.AttaRes;

public class AttachmentAdapter extends ListRecyclerAdapter<AttaRes, AttachmentAdapter.ImageViewHolder> {
    private Activity activity;
    private ImagePreviewLauncher previewer;

    public AttachmentAdapter(Activity activity) {
        this.activity = activity;
        // One previewer is created per adapter, bound to the same activity, and reused for every
        // click.
        previewer = new ImagePreviewLauncher(activity);
    }

    @Override
    protected ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_health_item, null, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(ImageViewHolder holder, int position) {
        bindImage(holder,position);
    }

    protected void bindImage(ImageViewHolder holder, int position) {
        AttaRes attaRes = items.get(position);
        // Images are loaded against the activity, with R.drawable.default_image passed along with
        // the attachment URL.
        ImageLoader.loadImage(activity,attaRes.attaFileUrl,R.drawable.default_image,holder.imageView);
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        items.get(position);

        // The URL list is rebuilt on every click in item order, so the clicked position also
        // indexes the same image in the preview. Tapping the third of five attachments opens the
        // preview at index 2 of five URLs, and null URLs are included as they are.
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (AttaRes res : items) {
            imgUrlList.add(res.attaFileUrl);
        }
        previewer.previewImages(imgUrlList,position);
    }

    /**
     * Keeps only the record_item_iv image view, looked up once per inflated row so binds skip
     * findViewById.
     */
    class ImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.record_item_iv);
        }

    }
}
