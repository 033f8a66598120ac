package modulebase.ui.view.images;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.image.ImageLoader;

/**
 * 一行图片（病历、加号的附件）：可编辑时末尾有“+”，点了由 OnAddListener 去选图；
 * 每张图记在 ImageItem 里（本地路径，上传后的 id 和地址）
 */
public class ImagesLayout extends LinearLayout {

    public static final int MAX = 9;

    private final List<ImageItem> images = new ArrayList<>();
    private final List<ImageLoadingView> views = new ArrayList<>();
    private boolean editable;
    private TextView addView;
    private OnAddListener addListener;

    public ImagesLayout(Context context) {
        this(context, null);
    }

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnAddListener(OnAddListener listener) {
        this.addListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    /**
     * 换成这些图片（服务端已有的或本地的）
     */
    public void setImages(List<ImageItem> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        setVisibility(VISIBLE);
        refresh();
    }

    public void addImages(List<ImageItem> list) {
        for (ImageItem item : list) {
            if (images.size() < MAX) {
                images.add(item);
            }
        }
        refresh();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * 本地路径为 path 的图片上传中 / 传完（id 为空表示失败，去掉这张）
     */
    public void setLoading(String path, boolean loading) {
        for (ImageLoadingView view : views) {
            ImageItem item = view.getImage();
            if (item != null && TextUtils.equals(path, item.path)) {
                if (loading) {
                    view.startLoading();
                } else {
                    view.stopLoading();
                }
            }
        }
    }

    public void setUploadResult(String path, String id, String url) {
        for (int i = images.size() - 1; i >= 0; i--) {
            ImageItem item = images.get(i);
            if (TextUtils.equals(path, item.path) && TextUtils.isEmpty(item.id)) {
                if (TextUtils.isEmpty(id)) {
                    images.remove(i);
                } else {
                    item.setImage(id, url);
                }
            }
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        views.clear();
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (ImageItem item : images) {
            ImageLoadingView view = new ImageLoadingView(getContext());
            view.setImage(item);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 8;
            addView(view, params);
            views.add(view);
            ImageLoader.loadImage(getContext(), TextUtils.isEmpty(item.url) ? item.path : item.url, view.getImageView());
        }
        if (editable && images.size() < MAX) {
            if (addView == null) {
                addView = new TextView(getContext());
                addView.setText("+");
                addView.setGravity(android.view.Gravity.CENTER);
                addView.setBackgroundColor(0xFFF0F0F0);
                addView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAddImage();
                        }
                    }
                });
            }
            addView(addView, new LayoutParams(size, size));
        }
    }

    public interface OnAddListener {
        void onAddImage();
    }
}
