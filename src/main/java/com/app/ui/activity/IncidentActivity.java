/*
 * Runs an image picker screen that shows a grid of device images grouped into folders and lets the
 * user switch folders, preview a selection or confirm it. In cache mode, onCreate only resolves a
 * cache file and builds no views. Otherwise it wires the grid adapter, footer and action bar, then
 * asks ImageManager to load images. LoadCallback hands the loaded folders to refreshList, which
 * stores them in ImageManager and fills the grid. addFile later inserts a newly added file into
 * that same shared folder list, and togglePopup reads it back for the folder menu.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;

import com.app.image.CacheFileFactory;
import com.app.image.ImageManager;
import com.app.image.PathUtils;
import com.app.model.image.ImageItem;
import com.app.res.R;
import com.app.ui.adapter.FolderAdapter;
import com.app.ui.adapter.ImageGridAdapter;
import com.app.ui.bean.ImageFolder;
import com.app.ui.bean.PreviewParams;
import com.app.ui.view.ActionBar;
import com.app.ui.view.ImageGridView;
import modulebase.util.common.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class IncidentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String tag = "IncidentActivity";


    /**
     * 加载图片
     */
    private void loadImages() {
        // The listener is registered before loading starts so that LoadCallback is in place to
        // receive the folder list.
        ImageManager.getInstance().setLoadListener(new LoadCallback());
        ImageManager.getInstance().loadImages(this, config.newestFirst);
    }

    /**
     * Stores the folders as ImageManager's shared list and shows the images of the folder at
     * currentIndex; currentIndex must be below folders.size() or get throws.
     */
    private void refreshList(List<ImageFolder> folders) {
        // With a single folder there is nothing to switch to, so the footer is hidden.
        if (folders.size() == 1) {
            footerView.setVisibility(View.GONE);
        }
        ImageManager.getInstance().setFolders(folders);
        ImageFolder folder = folders.get(currentIndex);
        imageGridAdapter.setFolderIndex(currentIndex);
        imageGridAdapter.setImages(folder.images);
    }

    /**
     * 文件夹切换菜单
     */
    private void togglePopup() {
        // The popup is built lazily on the first toggle, so its size comes from the footer width
        // at that moment; a 1000 px footer gives a 1000 px wide, 800 px tall popup.
        if (popup == null) {
            popup = new ListPopupWindow(this);
            folderAdapter = new FolderAdapter();
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setAdapter(folderAdapter);
            int popSize = footerView.getWidth();
            popup.setContentWidth(popSize);
            popup.setWidth(popSize);
            popup.setHeight((int) (popSize * 0.8D));
            popup.setAnchorView(footerView);
            popup.setModal(true);
            popup.setOnItemClickListener(this);
        }
        // The folder list is handed to the adapter again on every open, so folders added by
        // addFile since the last open are listed.
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            folderAdapter.setFolders(ImageManager.getInstance().getFolders());
            popup.show();
        }
    }

    @Override
    protected void onCreate(Intent intent) {
        LogUtil.log(tag, "onCreate");
        // Cache mode uses a stored path when one exists and otherwise creates a new cache file,
        // then returns before any view setup or image loading.
        if (config.cacheMode) {
            String path = PathUtils.readPath(this, PathUtils.PATH_KEY);
            if (TextUtils.isEmpty(path)) {
                cacheFile = CacheFileFactory.create(this, config, cacheName);
            } else {
                cacheFile = new File(path);
            }
            return;
        }
        TextView infoView = (TextView) findViewById(R.id.time_tv);
        fileNameView = (TextView) findViewById(R.id.file_name_tv);
        fileNameView.setOnClickListener(this);
                // 预览按钮
        previewView = (TextView) findViewById(R.id.preview_tv);
        previewView.setOnClickListener(this);
        footerView = findViewById(R.id.footer_rl);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.init(this, config, this);
        actionBar.setOnClickListener(this);
        footerView.setOnClickListener(this);
        ImageGridView gridView = (ImageGridView) findViewById(R.id.image_gv);
        // The column count comes from the grid helper only when useGridColumns is set; otherwise
        // the adapter receives 0.
        int columnNum = config.useGridColumns ? config.gridHelper.getColumnCount() : 0;
        imageGridAdapter = new ImageGridAdapter(this, columnNum, config.singleChoice, config.newestFirst);
        imageGridAdapter.setOnSelectListener(this);
        imageGridAdapter.setPreviewView(previewView);
        imageGridAdapter.setActionBar(actionBar, config.toolbarHelper.getOptionText());
        gridView.setAdapter(imageGridAdapter);
        // The images from config are shown at once and are replaced when the asynchronous load
        // reaches refreshList.
        imageGridAdapter.setImages(config.getImages());
        gridView.setShowView(infoView);
        gridView.setOnItemClickListener(this);
        // Single-choice mode has no preview button and switches the action bar to mode 3.
        if (config.singleChoice) {
            previewView.setVisibility(View.GONE);
            actionBar.setMode(3);
        }
        loadImages();
    }

    @Override
    protected void addFile(File file) {
        // If ImageManager has no entry for this file, a bare item is built from its path and
        // parent directory.
        ImageItem item = ImageManager.getInstance().findImageItem(this, Uri.fromFile(file));
        if (item == null) {
            String folderPath = file.getParent();
            item = new ImageItem();
            item.path = file.getPath();
            item.folderPath = folderPath;
        }
        // New items go to the head of each list, or to position 1 when newestFirst is set.
        int index = config.newestFirst ? 1 : 0;
        List<ImageFolder> folders = ImageManager.getInstance().getFolders();
        String dirPath = file.getParent();
        boolean findFolder = false;
        for (int i = 0; i < folders.size(); i++) {
            ImageFolder folder = folders.get(i);
            // Folder 0 is handled first and skipped with continue, so it is never compared by
            // directory path.
            if (i == 0) {
                //第一个文件夹同样加入新文件
                folder.images.add(index, item);
                continue;
            }
            // The first later folder whose dirPath equals the file's parent gets the item, and its
            // count rises by one.
            if (dirPath.equals(folder.dirPath)) {
                folder.images.add(index, item);
                folder.count++;
                findFolder = true;
                break;
            }
        }
        // When no folder matches, a new folder holding only this item is appended after all the
        // existing ones.
        if (!findFolder) {
            ImageFolder folder = ImageManager.getInstance().createFolder(new ArrayList<ImageItem>(), true, 1);
            folder.images.add(index, item);
            folder.count++;
            folders.add(folder);
        }
        refreshList(folders);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm does nothing with an empty selection; otherwise the selected items go to
        // startAction with code 201.
        if (id == R.id.action_option) {
            //点击完成
            ArrayList<ImageItem> items = imageGridAdapter.getSelectedItems();
            if (items.size() == 0) return;
            startAction(201, items);
        } else if (id == R.id.action_back) {
            onBackPressed();
        } else if (id == R.id.file_name_tv) {
            togglePopup();
        } else if (id == R.id.preview_tv) {
            // 预览
            ArrayList<ImageItem> items = imageGridAdapter.getSelectedItems();
            if (items.size() == 0) return;
            PreviewParams params = new PreviewParams();
            // Preview also needs at least one selected item and opens it in preview mode 2.
            params.mode = 2;
            params.items = items;
            openPreview(params);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log(tag, "onDestroy");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both the image grid and the folder popup list; any parent other than
        // the grid is taken to be the popup.
        if (parent.getId() == R.id.image_gv) {
            onImageClick(position);
        } else {
            onFolderClick(position);
        }
    }


    /**
     * Receives the result of ImageManager.loadImages; a null list means loading failed.
     */
    class LoadCallback implements ImageManager.ImageLoadListener {

        @Override
        public void onLoaded(List<ImageFolder> folders) {
            // The progress view is hidden on both success and failure.
            findViewById(R.id.progress_il).setVisibility(View.GONE);
            if (folders == null) {
                Toast.makeText(IncidentActivity.this, R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                return;
            }
            refreshList(folders);
        }
    }

}
