/*
 * Shows a grid of image URLs, each cell a square built in code: a quarter of the screen width
 * wide, with the image cropped to fill it and a "×" label in its top-right corner. Tapping an
 * image opens a preview of all the URLs, starting at that cell. Tapping "×" removes that URL; the
 * label is hidden while readOnly is true. setData replaces or appends according to refresh, which
 * starts as true.
 */
package brirolin.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;

/**
 * 咨询的病情图片（九宫格）：点图片看大图；不是只读时（本人的咨询）右上角可移除一张
 */
public class ConsultImageAdapter extends RecyclerView.Adapter<ConsultImageAdapter.ImageHolder> {

    private Activity activity;
    /**
     * The adapter's own list; setData copies entries into it, so the caller's list is never
     * changed by removals.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private boolean readOnly;
    //true：setData 换掉原有图片；false：追加
    private boolean refresh = true;

    public ConsultImageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Full redraw so every visible "×" label picks up the new visibility.
        notifyDataSetChanged();
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setData(List<String> list) {
        // With refresh false, repeated setData calls build up one list, e.g. two calls with 3 URLs
        // each give 6 cells.
        if (refresh) {
            urls.clear();
        }
        if (list != null) {
            urls.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cell edge is a quarter of the screen width, e.g. 1080 px gives 270 px cells, with 6 px
        // of padding inside.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        frame.setPadding(6, 6, 6, 6);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView remove = new TextView(parent.getContext());
        remove.setText("×");
        remove.setTextColor(0xFFFFFFFF);
        remove.setBackgroundColor(0x99000000);
        remove.setPadding(12, 0, 12, 0);
        frame.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return new ImageHolder(frame, image, remove);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        ImageLoader.loadImage(activity, urls.get(position), R.drawable.default_image, holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at tap time rather than at bind time, so after earlier
                // removals shift the rows the preview still opens on the tapped image.
                new ImagePreviewLauncher(activity).previewImages(urls, holder.getAdapterPosition());
            }
        });
        holder.remove.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // getAdapterPosition gives -1 while the row is being removed or before layout;
                // such taps are ignored.
                if (index < 0 || index >= urls.size()) {
                    return;
                }
                urls.remove(index);
                // Only the removed row is announced. Rows below keep their old listeners, but
                // those listeners read the position at tap time, so they stay correct.
                notifyItemRemoved(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView remove;

        ImageHolder(View itemView, ImageView image, TextView remove) {
            super(itemView);
            this.image = image;
            this.remove = remove;
        }
    }
}
