/*
 * Keeps an ordered list of up to MAX images and rebuilds a horizontal row of square views from it
 * after every change: one ImageLoadingView per image, then an add cell while there is room.
 * Tapping the add cell reports type 1 and starts the system content picker; the hosting activity
 * passes the result through getResultImages and then setImagesPath. Tapping an image removes it,
 * rebuilds the row and reports type 2. imageViews is rebuilt in step with images, so index i of
 * one matches index i of the other, which setUploadResult relies on.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.mdrugs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modulebase.ui.view.images.ImageItem;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.util.image.ImageLoader;

/**
 * 评价的晒图：一行图片和末尾的“添加”格（最多 MAX 张）。点“添加”先回调 onImageType(1) 再打开系统
 * 图片选择，选回的图片由 getResultImages 取出；点一张图片把它删掉并回调 onImageType(2)。
 */
public class DrugImagesLayout extends LinearLayout {
    /**
     * Request code for the picker; getResultImages ignores results that carry any other code.
     */
    public static final int REQUEST_PICK = 3032;
    public static final int MAX = 3;
    private Activity activity;
    private boolean addImages;
    private ImageTypeListener listener;
    /**
     * Last type passed to report, 0 before any tap.
     */
    private int clickedType;
    /**
     * Current images in display order; refresh keeps imageViews aligned with this list.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageLoadingView> imageViews = new ArrayList<>();

    public DrugImagesLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public DrugImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param addImages 为 true 时添加的图片追加在已有的之后
     */
    public void initLayout(Activity activity, boolean addImages) {
        this.activity = activity;
        this.addImages = addImages;
        // Drawing now shows the row with its add cell even before any image is set; activity must
        // be set for that cell to launch the picker.
        refresh();
    }

    public void setOnImageTypeListener(ImageTypeListener listener) {
        this.listener = listener;
    }

    public int getClickedType() {
        return clickedType;
    }

    public void setImages(List<ImageItem> list, boolean append) {
        if (!append) {
            images.clear();
        }
        // Adds all of list without the MAX cap that setImagesPath applies, e.g. 2 existing plus 3
        // appended gives 5 image views and no add cell.
        images.addAll(list);
        refresh();
    }

    /**
     * 选图的结果（不是选图的结果时为 null）
     */
    public List<ImageItem> getResultImages(int requestCode, int resultCode, Intent data) {
        // Another request code, a cancelled pick, or an intent without a data URI yields null, so
        // the caller can tell this result was not a pick.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        List<ImageItem> picked = new ArrayList<>();
        // The picker hands back one URI, so the list holds a single item.
        picked.add(new ImageItem(data.getData().toString()));
        return picked;
    }

    /**
     * 选回的图片放进来（已有的按 addImages 保留或替换）
     */
    public void setImagesPath(List<ImageItem> picked) {
        // When addImages is false a new pick replaces all current images.
        if (!addImages) {
            images.clear();
        }
        for (ImageItem item : picked) {
            // Items past the cap are dropped: with 2 images and 3 picked, only the first picked is
            // added, giving 3 and hiding the add cell.
            if (images.size() < MAX) {
                images.add(item);
            }
        }
        refresh();
    }

    /**
     * 本地路径 → 图片
     */
    public HashMap<String, ImageItem> getImages() {
        HashMap<String, ImageItem> map = new HashMap<>();
        for (ImageItem item : images) {
            // Keys by path, falling back to url for items without a path; two items with the same
            // key leave only the later one in the map.
            map.put(item.path == null ? item.url : item.path, item);
        }
        return map;
    }

    public List<ImageItem> getImagePaths() {
        // A new list, so callers adding or removing entries do not change the layout's own list.
        return new ArrayList<>(images);
    }

    public ImageLoadingView getImageView(int index) {
        // The index matches the position in images as of the last refresh.
        return imageViews.get(index);
    }

    /**
     * 本地路径为 path 的图片上传完成（失败时 id、url 为空）
     */
    public void setUploadResult(String path, String id, String url) {
        for (int i = 0; i < images.size(); i++) {
            ImageItem item = images.get(i);
            // Every image whose path equals path is updated and its loading indicator stopped; a
            // null path matches nothing.
            if (path != null && path.equals(item.path)) {
                item.setImage(id, url);
                imageViews.get(i).stopLoading();
            }
        }
    }

    private void refresh() {
        // Rebuilt from scratch, so each click listener captures its current item and imageViews
        // stays index-aligned with images.
        removeAllViews();
        imageViews.clear();
        // The same pixel size is used as width and height for every cell, including the add cell.
        int size = getResources().getDimensionPixelSize(R.dimen.padding_50);
        for (int i = 0; i < images.size(); i++) {
            final ImageItem item = images.get(i);
            ImageLoadingView view = new ImageLoadingView(getContext());
            view.setImage(item);
            // A remote url takes precedence over a local path; with neither, only setImage(item)
            // is applied to the view.
            if (item.url != null) {
                ImageLoader.loadImage(getContext(), item.url, R.mipmap.ic_launcher, view.getImageView());
            } else if (item.path != null) {
                view.getImageView().setImageURI(Uri.parse(item.path));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops the first element equal to item, and the row is redrawn
                    // before the listener is told, so it sees the updated list.
                    images.remove(item);
                    refresh();
                    report(2);
                }
            });
            addView(view, new LayoutParams(size, size));
            imageViews.add(view);
        }
        // The add cell appears only below the cap, e.g. 3 images with MAX 3 shows none.
        if (images.size() < MAX) {
            ImageView add = new ImageView(getContext());
            add.setId(R.id.iv_add_image);
            add.setImageResource(R.drawable.mdrugs_image_add);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reported before the picker starts, even when no activity is set.
                    report(1);
                    if (activity != null) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, REQUEST_PICK);
                    }
                }
            });
            addView(add, new LayoutParams(size, size));
        }
    }

    private void report(int type) {
        // Stored for getClickedType before the listener, if any, is notified.
        clickedType = type;
        if (listener != null) {
            listener.onImageType(type);
        }
    }

    public interface ImageTypeListener {
        /**
         * @param type 1 点了添加，2 删了一张
         */
        void onImageType(int type);
    }
}
