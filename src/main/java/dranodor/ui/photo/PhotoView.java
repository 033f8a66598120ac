/*
 * Shows one photo with its description, taken from the MDocPhotosRes passed to the constructor.
 * initContent fills in the description text and finds the image view, and onContentReady then
 * loads the image from the photo's url into it.
 */
package dranodor.ui.photo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.util.image.ImageLoader;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;

public class PhotoView extends BaseLoadingPage {

    private ImageView photoView;
    private MDocPhotosRes photo;

    public PhotoView(Context context, MDocPhotosRes photo) {
        super(context);
        this.photo = photo;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdoc_page_photo);
        TextView descTv = (TextView) findViewById(R.id.max_editext);
        String desc = photo.description;
        // A null or empty description shows the fixed placeholder text instead.
        descTv.setText(TextUtils.isEmpty(desc) ? "暂无图片描述" : desc);
        photoView = (ImageView) findViewById(R.id.photo_iv);
    }

    @Override
    public void onContentReady() {
        // photoView is set in initContent, so this depends on initContent having run first.
        ImageLoader.loadImage(context, photo.url, R.drawable.default_image, photoView);
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }
}
