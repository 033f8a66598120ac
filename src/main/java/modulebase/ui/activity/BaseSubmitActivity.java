/*
 * onPhotosSelected hands every image that has a path to onPhotoFile. Unless isSingleUpload is set
 * or the grid already holds nine images, the image also joins photos and is uploaded.
 * onPhotoUploaded matches each upload result to a grid item by path and stores its id and URL, and
 * getUploadIds collects those ids in grid order. setPhotoRecyclerView must come before
 * initPhotoUpload.
 */
package modulebase.ui.activity;

import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.ui.adapter.PhotoGridAdapter;
import modulebase.ui.view.images.ImageItem;

/**
 * 提交资料页面基类：图片格子（最多 MAX_PHOTOS 张，末尾“添加”格弹出拍照/相册），
 * 选中的图片逐张上传，getUploadIds 给出已上传成功的附件 id。
 * isSingleUpload 为 true 时，下一张选中的图片只交给 onPhotoFile，由子类自行处理（不进格子）。
 */
public class BaseSubmitActivity extends PhotoOptionActivity {
    public static final int MAX_PHOTOS = 9;
    /**
     * Stays as set until initPhotoData clears it; while it is true, no picked image enters the
     * grid.
     */
    protected boolean isSingleUpload;
    private RecyclerView photoView;
    private final ArrayList<ImageItem> photos = new ArrayList<>();
    private PhotoGridAdapter<ImageItem> photoAdapter;

    protected void initPhotoData() {
        photos.clear();
        isSingleUpload = false;
    }

    protected void setPhotoRecyclerView(RecyclerView recyclerView) {
        photoView = recyclerView;
    }

    protected void initPhotoUpload() {
        if (photoView == null) {
            return;
        }
        photoView.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoGridAdapter<ImageItem>(this, photos, MAX_PHOTOS) {
            @Override
            protected Uri uri(ImageItem photo) {
                return Uri.fromFile(new File(photo.path));
            }

            @Override
            protected void onAdd() {
                onPhotoAdd();
            }
        };
        photoView.setAdapter(photoAdapter);
    }

    /**
     * 点“添加”格
     */
    protected void onPhotoAdd() {
        showPhotoOption();
    }

    protected void takePhoto() {
        getPhotoOption().takePhoto(1, null);
    }

    protected void choosePhoto() {
        getPhotoOption().selectImages(1, null);
    }

    /**
     * 已上传成功的图片 id（按格子顺序）
     */
    protected ArrayList<String> getUploadIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (ImageItem item : photos) {
            // Items without an id, because they are still pending or their result was null, are
            // skipped; three photos with the second pending give two ids.
            if (item.id != null && item.id.length() > 0) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    @Override
    protected void onPhotosSelected(List<ImageItem> images) {
        List<ImageItem> added = new ArrayList<>();
        for (ImageItem item : images) {
            // Images without a path are skipped entirely, onPhotoFile included.
            if (item.path == null) {
                continue;
            }
            // Read before onPhotoFile, so a subclass that changes isSingleUpload there affects the
            // next image, not this one.
            boolean single = isSingleUpload;
            onPhotoFile(new File(item.path));
            // For example, with eight photos held and three picked, the first is added and the
            // other two reach only onPhotoFile.
            if (single || photos.size() >= MAX_PHOTOS) {
                continue;
            }
            photos.add(item);
            added.add(item);
        }
        if (added.size() > 0) {
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
            // Only newly added images are uploaded, not those already in the grid.
            uploadPhotos(added, null);
        }
    }

    /**
     * 选中的图片文件；子类单独上传时用
     */
    protected void onPhotoFile(File file) {
    }

    @Override
    protected void onPhotoUploaded(AttaRes res, String event) {
        for (ImageItem item : photos) {
            // The event string is compared with each item's path to find the grid image the result
            // belongs to.
            if (event != null && event.equals(item.path)) {
                if (res != null) {
                    item.setImage(res.id, res.attaFileUrl);
                }
                // A grid match returns here without dismissing the loading dialog or calling
                // onUploadSuccess.
                return;
            }
        }
        // Reached only for a result that matches no grid path.
        dismissLoadingDialog();
        if (res != null) {
            onUploadSuccess(res);
        }
    }

    /**
     * 格子以外的单张上传成功
     */
    protected void onUploadSuccess(AttaRes res) {
    }
}
