/*
 * Shows picked photos in a grid, followed by one add cell while there are fewer than max photos. A
 * subclass supplies each photo's Uri and the action for the add cell. Tapping a photo calls
 * onRemove, removes the photo from the shared list and redraws the whole grid.
 */
package modulebase.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.R;

/**
 * 图片格子：已选图片，未满 max 张时末尾一个“添加”格；点已选图片把它去掉。
 * 子类给出图片地址和点“添加”的去向
 */
public abstract class PhotoGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<T> photos;
    private final int max;

    protected PhotoGridAdapter(Context context, List<T> photos, int max) {
        this.context = context;
        this.photos = photos;
        this.max = max;
    }

    protected abstract Uri uri(T photo);

    protected abstract void onAdd();

    /**
     * 点了已选的第 position 张图（随后从已选中去掉）
     */
    protected void onRemove(int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null root, so the item layout's own root layout params are not applied.
        View view = View.inflate(context, R.layout.mbase_item_photo, null);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_photo);
        // Only the trailing add cell has a position at or past the list size.
        if (position >= photos.size()) {
            imageView.setImageResource(R.drawable.mbase_photo_add);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdd();
                }
            });
            return;
        }
        imageView.setImageURI(uri(photos.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRemove runs before the removal, so the photo is still at that position while
                // the subclass handles it.
                onRemove(position);
                photos.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // With max 3, two photos give 3 cells (two photos plus the add cell), and three photos
        // give 3 cells with no add cell.
        return photos.size() < max ? photos.size() + 1 : photos.size();
    }
}
