/*
 * Image cell with a centered progress spinner laid over it, hidden until startLoading and hidden
 * again by stopLoading. It also keeps the ImageItem it stands for, but setImage only stores that
 * item; the caller loads the picture itself through getImageView.
 */
package modulebase.ui.view.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 带上传进度的图片：图片上盖一个转圈，上传中显示（startLoading），传完隐藏（stopLoading）；
 * 记着所显示的图片 ImageItem
 */
public class ImageLoadingView extends FrameLayout {

    private ImageView imageView;
    private ProgressBar progressBar;
    private ImageItem image;

    public ImageLoadingView(Context context) {
        // Delegates with null attributes so both constructors build the same child views.
        this(context, null);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        // Added after the image so it is drawn on top of it.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageItem getImage() {
        return image;
    }

    public void setImage(ImageItem image) {
        this.image = image;
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
