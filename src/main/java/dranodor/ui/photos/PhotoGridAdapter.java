/*
 * Lays out a photo grid as list rows of up to four photos each, where each adapter item is itself
 * a list of photos for one row. Rows reuse cached views through a holder kept in the row's tag. A
 * tap on a photo turns its row and column into a flat index, row times four plus column, and
 * passes it to the hosting MDocPhotosActivity's openPhoto. The context given to the constructor
 * must therefore be that activity.
 */
package dranodor.ui.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.photos.MDocPhotosActivity;

public class PhotoGridAdapter extends BaseListAdapter<ArrayList<MDocPhotosRes>> {

    /**
     * Must be an MDocPhotosActivity, because the click listener casts it to open a photo.
     */
    private Context context;

    public PhotoGridAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected View buildView(int position, View v, ViewGroup parent) {
        PhotoRowHolder holder;
        // A new row view is inflated and tagged with its holder. A recycled view gives back the
        // holder stored in its tag.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_photo, null);
            holder = new PhotoRowHolder(v);
            v.setTag(holder);
        } else {
            holder = (PhotoRowHolder) v.getTag();
        }

        // items, from the base list adapter, holds one photo list per row.
        List<MDocPhotosRes> resList = items.get(position);
        int size = resList.size();
        // Fills exactly four slots. If a row has 2 photos, slots 0 and 1 are shown and loaded, and
        // slots 2 and 3 become INVISIBLE, so they keep their space and the grid stays aligned. A
        // row with more than four photos shows only the first four.
        for (int i = 0; i < 4; i++) {
            if (i >= size) {
                holder.photoLayouts[i].setVisibility(View.INVISIBLE);
                continue;
            }
            holder.photoLayouts[i].setVisibility(View.VISIBLE);
            MDocPhotosRes res = resList.get(i);
            // A new listener replaces the one left by the previous binding of this recycled view.
            holder.photoImages[i].setOnClickListener(new PhotoClickListener(position, i));
            // Falls back to the default_image mipmap while loading or on failure.
            ImageLoader.loadImage(parent.getContext(), res.url, R.mipmap.default_image, holder.photoImages[i]);
        }
        return v;
    }

    class PhotoRowHolder {

        private RelativeLayout[] photoLayouts;
        private ImageView[] photoImages;

        public PhotoRowHolder(View v) {
            // Slots are indexed 0 to 3, in the same left-to-right order used for the click index.
            photoLayouts = new RelativeLayout[4];
            photoImages = new ImageView[4];
            photoLayouts[0] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_1_rl);
            photoImages[0] = (ImageView) v.findViewById(R.id.photo_1_iv);
            photoLayouts[1] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_2_rl);
            photoImages[1] = (ImageView) v.findViewById(R.id.photo_2_iv);
            photoLayouts[2] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_3_rl);
            photoImages[2] = (ImageView) v.findViewById(R.id.photo_3_iv);
            photoLayouts[3] = (RelativeLayout) v.findViewById(R.id.mdoc_photo_4_rl);
            photoImages[3] = (ImageView) v.findViewById(R.id.photo_4_iv);
        }
    }

    class PhotoClickListener implements View.OnClickListener {

        private int rowIndex;
        private int columnIndex;

        public PhotoClickListener(int rowIndex, int columnIndex) {
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only the four photo ImageViews lead to openPhoto. Any other view id is ignored.
            if (id == R.id.photo_1_iv || id == R.id.photo_2_iv || id == R.id.photo_3_iv || id == R.id.photo_4_iv) {
                // The flat index assumes four photos per earlier row. For example, row 2, column 1
                // gives 2*4+1 = 9.
                int position = this.rowIndex * 4 + this.columnIndex;
                ((MDocPhotosActivity) context).openPhoto(position);
            }
        }
    }

}
