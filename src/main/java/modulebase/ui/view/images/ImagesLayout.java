/*
 * Shows a horizontal row of picture thumbnails backed by the images list, and rebuilds its child
 * views in refresh whenever that list or the edit mode changes. In edit mode a trailing add tile
 * appears while fewer than MAX pictures are held. Tapping it calls OnAddListener if one is set;
 * otherwise, after setActivity, it opens a photo option dialog that drives an
 * ImagePreviewLauncher. The page passes its activity results to getPickedImages, which returns the
 * current pictures plus the new picks, and then hands that list back through setImages or
 * setImagesPath. Upload progress is reported per local path through setLoading and
 * setUploadResult, which either stores the server id and url or drops the picture when the upload
 * fails.
 */
package modulebase.ui.view.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modulebase.ui.popup.base.ItemSelectDialog;
import modulebase.ui.popup.option.PhotoOptionDialog;
import modulebase.util.image.ImageLoader;
import modulebase.utils.preview.ImagePreviewLauncher;

/**
 * 一行图片（病历、加号的附件）：可编辑时末尾有“+”，点了由 OnAddListener 去选图；
 * 每张图记在 ImageItem 里（本地路径，上传后的 id 和地址）。
 * setActivity 后“+”自己弹出拍照/相册选择（选项经 OnImageTypeListener 告知），页面的 onActivityResult
 * 交给本类的 onActivityResult 取得选后的全部图片
 */
public class ImagesLayout extends LinearLayout {

    /**
     * The cap is applied in addImages and getPickedImages, to the room offered by the album, and
     * to whether the add tile is shown.
     */
    public static final int MAX = 9;

    /**
     * The model; after each refresh, views holds one view per entry in the same order, so views
     * index i shows images index i.
     */
    private final List<ImageItem> images = new ArrayList<>();
    private final List<ImageLoadingView> views = new ArrayList<>();
    /**
     * Only decides whether the add tile is shown; thumbnails are shown either way.
     */
    private boolean editable;
    /**
     * Created on the first refresh that needs it and reused afterwards, so its text and click
     * handler are set only once.
     */
    private TextView addView;
    private OnAddListener addListener;
    private Activity activity;
    private boolean showUpload;
    private ImagePreviewLauncher launcher;
    private PhotoOptionDialog optionDialog;
    private OnImageTypeListener imageTypeListener;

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

    /**
     * 由本类选图：“+”弹出拍照/相册
     *
     * @param showUpload “+”处显示“上传”字样
     */
    public void setActivity(Activity activity, boolean showUpload) {
        this.activity = activity;
        this.showUpload = showUpload;
        launcher = new ImagePreviewLauncher(activity);
        // Edit mode is switched on here and the row is refreshed, so the add tile appears. Without
        // this call launcher stays null and getPickedImages always returns null.
        setEditable(true);
    }

    public void setOnImageTypeListener(OnImageTypeListener listener) {
        this.imageTypeListener = listener;
    }

    private void showPhotoOption() {
        // The dialog is built on the first tap and reused. Its listener reads images.size() at
        // click time, so the album limit follows the current count.
        if (optionDialog == null) {
            optionDialog = new PhotoOptionDialog(activity);
            optionDialog.setOnOptionListener(new ItemSelectDialog.ItemSelectListener() {
                @Override
                public void onResult(int type, int option, Object obj) {
                    // Option 0 opens the camera and option 1 the album with the remaining room,
                    // e.g. 6 held gives 3. Any other option starts nothing but is still passed to
                    // imageTypeListener.
                    if (option == 0) {
                        launcher.takePhoto(1, null);
                    } else if (option == 1) {
                        launcher.selectImages(MAX - images.size(), images);
                    }
                    if (imageTypeListener != null) {
                        imageTypeListener.onImageType(option);
                    }
                }
            });
        }
        optionDialog.showLocation(this, android.view.Gravity.BOTTOM);
    }

    /**
     * 选图结果：原有的加上新选的（最多 MAX 张）；不是选图结果或取消时为 null（页面的 onActivityResult 里调用；
     * 不叫 onActivityResult：View 已有同名的隐藏方法）
     */
    public List<ImageItem> getPickedImages(int requestCode, int resultCode, Intent data) {
        // Null when setActivity was never called, or when the launcher reports no result for this
        // request.
        List<ImageItem> picked = launcher == null ? null : launcher.onActivityResult(requestCode, resultCode, data);
        if (picked == null) {
            return null;
        }
        // Works on a copy, so the displayed row does not change until the page passes the result
        // back. Example: 7 held and 4 picked returns 9, and the last 2 picks are dropped.
        List<ImageItem> all = new ArrayList<>(images);
        for (ImageItem item : picked) {
            if (all.size() < MAX) {
                all.add(item);
            }
        }
        return all;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    /**
     * 换成这些图片（服务端已有的或本地的）
     */
    public void setImages(List<ImageItem> list) {
        // The given items are copied into images; a null list clears the row. The row is made
        // visible even when it ends up empty.
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        setVisibility(VISIBLE);
        refresh();
    }

    public void addImages(List<ImageItem> list) {
        // The list must not be null, because the loop would throw. Items beyond MAX are dropped
        // without notice.
        for (ImageItem item : list) {
            if (images.size() < MAX) {
                images.add(item);
            }
        }
        refresh();
    }

    /**
     * 显示的图片（顺序同界面）
     */
    public List<ImageItem> getImagePaths() {
        // Returns the live internal list. Changing it alters the model without a refresh.
        return images;
    }

    /**
     * 显示的图片，按本地路径（服务端已有的按 id）
     */
    public HashMap<String, ImageItem> getImages() {
        HashMap<String, ImageItem> map = new HashMap<>();
        for (ImageItem item : images) {
            // The key is the local path, or the id when the path is empty. Pictures that share a
            // key collapse to the last one in row order.
            map.put(TextUtils.isEmpty(item.path) ? item.id : item.path, item);
        }
        return map;
    }

    /**
     * 换成这些图片（选图后）
     */
    public void setImagesPath(List<ImageItem> list) {
        setImages(list);
    }

    /**
     * 第 index 张图的视图
     */
    public ImageLoadingView getImageView(int index) {
        // index must be below the number of views built by the last refresh; otherwise get throws.
        return views.get(index);
    }

    /**
     * 本地路径为 path 的图片上传中 / 传完（id 为空表示失败，去掉这张）
     */
    public void setLoading(String path, boolean loading) {
        for (ImageLoadingView view : views) {
            ImageItem item = view.getImage();
            // Matches on the path of the picture each view holds, so every view showing that path
            // changes.
            if (item != null && TextUtils.equals(path, item.path)) {
                if (loading) {
                    view.startLoading();
                } else {
                    view.stopLoading();
                }
            }
        }
    }

    /**
     * Only pictures with this path whose id is still empty are touched, so copies that were
     * already uploaded stay as they are.
     */
    public void setUploadResult(String path, String id, String url) {
        boolean removed = false;
        // Walks backwards so removing an entry does not shift the entries still to be visited.
        for (int i = images.size() - 1; i >= 0; i--) {
            ImageItem item = images.get(i);
            if (TextUtils.equals(path, item.path) && TextUtils.isEmpty(item.id)) {
                if (TextUtils.isEmpty(id)) {
                    images.remove(i);
                    removed = true;
                } else {
                    // Stores the server id and url on the same object, so the view kept by refresh
                    // keeps showing it.
                    item.setImage(id, url);
                }
            }
        }
        // A removal needs a rebuild, and the removed picture's loading view goes away with it.
        // Otherwise the views stay in place and only their spinners stop.
        if (removed) {
            refresh();
            return;
        }
        // 传成功的停止转圈，其他图的上传状态不动
        setLoading(path, false);
    }

    private void refresh() {
        // Existing views are matched back to their pictures so that loading state survives the
        // rebuild; pictures without a match get a new view.
        List<ImageLoadingView> old = new ArrayList<>(views);
        removeAllViews();
        views.clear();
        // 64 dp in pixels, e.g. density 3 gives 192 px, with a right margin of 192 / 8 = 24 px.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (ImageItem item : images) {
            ImageLoadingView view = null;
            for (ImageLoadingView oldView : old) {
                // Matches on object identity, so an equal but different ImageItem gets a fresh
                // view.
                if (oldView.getImage() == item) {
                    view = oldView;
                    break;
                }
            }
            if (view != null) {
                // Taken out of old so that a second occurrence of the same item gets its own view.
                old.remove(view);
            } else {
                view = new ImageLoadingView(getContext());
                view.setImage(item);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 8;
            addView(view, params);
            views.add(view);
            // The server url is preferred over the local path, so an uploaded picture is reloaded
            // from the server copy.
            ImageLoader.loadImage(getContext(), TextUtils.isEmpty(item.url) ? item.path : item.url, view.getImageView());
        }
        // Example: with 9 pictures, or when not editable, no add tile is added.
        if (editable && images.size() < MAX) {
            if (addView == null) {
                addView = new TextView(getContext());
                addView.setText(showUpload ? "上传" : "+");
                addView.setGravity(android.view.Gravity.CENTER);
                addView.setBackgroundColor(0xFFF0F0F0);
                addView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An OnAddListener takes priority over the built-in dialog; with neither
                        // one set, the tap does nothing.
                        if (addListener != null) {
                            addListener.onAddImage();
                        } else if (activity != null) {
                            showPhotoOption();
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

    /**
     * 照片来源的选择：0 拍照，1 相册，2 取消
     */
    public interface OnImageTypeListener {
        void onImageType(int type);
    }
}
