/*
 * Runs the image picker's camera and result flow around two abstract subclass hooks. onCreate
 * reads the config, sets the grid layout unless in cacheMode, then lets the subclass build its
 * views; in cacheMode it goes straight to the camera with cacheFile. Grid and album clicks read
 * the shared folder list from ImageManager at currentIndex. takePhoto remembers the target file in
 * a field and in PathUtils so onActivityResult can recover it after recreation; chosen images
 * leave through startAction.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.FileProvider;

import com.app.image.CacheFileFactory;
import com.app.image.ImageManager;
import com.app.image.PathUtils;
import com.app.model.image.ImageItem;
import com.app.res.R;
import com.app.ui.adapter.FolderAdapter;
import com.app.ui.adapter.ImageGridAdapter;
import com.app.ui.bean.ImageConfig;
import com.app.ui.bean.ImageFolder;
import com.app.ui.bean.PreviewParams;
import com.app.ui.view.ActionBar;

import java.io.File;
import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.activity.MBasePicShowActivity;

/**
 * 图片选择页的基类。设置在 Intent 的 "config"（ImageConfig），拍照文件名在 "cacheName"；不是只拍一张
 * （cacheMode）时先放上 activity_image_select，再交给 onCreate(Intent)。点图片（onImageClick）：
 * “拍照”格拍照，拍到的交给 addFile；单选时选定；多选时从这张起看大图。选定的图片由 startAction
 * 交回上一页（"images"，结果码为 action）。只拍一张时直接拍到 cacheFile，拍好即交回。
 */
public abstract class BaseActivity extends AppCompatActivity implements ImageGridAdapter.OnSelectListener {

    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_CACHE_NAME = "cacheName";
    public static final String EXTRA_IMAGES = "images";
    /**
     * Request code that onActivityResult uses to pick out camera replies.
     */
    private static final int REQUEST_CAMERA = 100;

    protected ImageConfig config;
    protected String cacheName;
    /**
     * Photo target in cacheMode; the subclass must set it in onCreate(Intent), since takePhoto
     * calls getPath on it.
     */
    protected File cacheFile;
    protected TextView fileNameView;
    protected TextView previewView;
    protected View footerView;
    protected ActionBar actionBar;
    protected ImageGridAdapter imageGridAdapter;
    protected FolderAdapter folderAdapter;
    protected ListPopupWindow popup;
    /**
     * Index into ImageManager's folders of the album shown in the grid; 0, the all-pictures album,
     * until another is picked.
     */
    protected int currentIndex;
    /**
     * In-memory copy of the camera target; lost on recreation, where the path saved through
     * PathUtils takes over.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            // A missing extra falls back to default settings.
            config = new ImageConfig();
        }
        cacheName = getIntent().getStringExtra(EXTRA_CACHE_NAME);
        if (!config.cacheMode) {
            setContentView(R.layout.activity_image_select);
        }
        // Runs after setContentView so the subclass can find the layout's views.
        onCreate(getIntent());
        // Only on first creation; after recreation the camera reply arrives through
        // onActivityResult instead of the camera opening again.
        if (config.cacheMode && savedInstanceState == null) {
            takePhoto(cacheFile);
        }
    }

    protected abstract void onCreate(Intent intent);

    /**
     * 拍到了一张照片
     */
    protected abstract void addFile(File file);

    protected void onImageClick(int position) {
        ImageItem item = (ImageItem) imageGridAdapter.getItem(position);
        if (item.path == null) {
            // Each shot from the grid gets a file named by cacheName, or a time-based name when
            // there is none.
            takePhoto(CacheFileFactory.create(this, config, cacheName));
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        if (config.singleChoice) {
            items.add(item);
            // 201 is the result code for a confirmed choice, also used for a successful cacheMode
            // photo.
            startAction(201, items);
            return;
        }
        // Assumes the folders set into ImageManager are the ones the grid shows at currentIndex.
        ImageFolder folder = ImageManager.getInstance().getFolders().get(currentIndex);
        // The preview runs from the clicked image to the end of the album: position 2 in a 5-cell
        // album gives cells 2 to 4.
        items.addAll(folder.images.subList(position, folder.images.size()));
        PreviewParams params = new PreviewParams();
        params.mode = 1;
        params.items = items;
        openPreview(params);
    }

    protected void onFolderClick(int position) {
        currentIndex = position;
        ImageFolder folder = ImageManager.getInstance().getFolders().get(position);
        imageGridAdapter.setFolderIndex(position);
        // The adapter gets the same list object that ImageManager holds.
        imageGridAdapter.setImages(folder.images);
        fileNameView.setText(FolderAdapter.nameOf(folder));
        popup.dismiss();
    }

    /**
     * 看大图：items 里的图片，从第一张起
     */
    protected void openPreview(PreviewParams params) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : params.items) {
            // Camera cells have no path and are left out.
            if (item.path != null) {
                paths.add(item.path);
            }
        }
        ActivityNavigator.startActivity(MBasePicShowActivity.class, paths, "0");
    }

    /**
     * 把选定的图片交回上一页并关闭
     */
    protected void startAction(int action, ArrayList<ImageItem> items) {
        // action doubles as the result code; the list travels as a Serializable extra.
        setResult(action, new Intent().putExtra(EXTRA_IMAGES, items));
        finish();
    }

    @Override
    public void onSelectChanged(ArrayList<ImageItem> selected) {
        // 张数已显示在预览和完成上
    }

    private void takePhoto(File file) {
        photoFile = file;
        // Saved before launching so the path survives if this activity is destroyed while the
        // camera runs.
        PathUtils.savePath(this, PathUtils.PATH_KEY, file.getPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The FileProvider authority is the package name; getUriForFile throws
        // IllegalArgumentException if no provider with that authority is declared.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName(), file));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        String path = PathUtils.readPath(this, PathUtils.PATH_KEY);
        // Neither the field nor the saved path names a file, so there is nothing to handle.
        if (photoFile == null && path == null) {
            return;
        }
        if (photoFile == null) {
            photoFile = new File(path);
        }
        // Clears the saved path so a later reply cannot pick it up again.
        PathUtils.savePath(this, PathUtils.PATH_KEY, null);
        // A cancelled camera or a missing file counts as no photo.
        boolean taken = resultCode == RESULT_OK && photoFile.exists();
        if (config.cacheMode) {
            ArrayList<ImageItem> items = new ArrayList<>();
            if (taken) {
                ImageItem item = new ImageItem();
                item.path = photoFile.getPath();
                item.folderPath = photoFile.getParent();
                items.add(item);
            }
            // A failed shot still closes the page, with RESULT_CANCELED and an empty list.
            startAction(taken ? 201 : RESULT_CANCELED, items);
        } else if (taken) {
            // Outside cacheMode a failed shot is ignored and the picker stays open.
            addFile(photoFile);
        }
    }
}
