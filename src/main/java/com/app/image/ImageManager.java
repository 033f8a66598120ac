/*
 * Scans the shared image store and groups pictures into albums for the picker. loadImages runs
 * readFolders on a new thread and posts the result, or null on failure, to the listener on the
 * main thread; it does not store the list, so callers hand it back through setFolders before
 * reading getFolders. readFolders builds one all-pictures album followed by one album per
 * directory, each passed through createFolder, which in newest-first mode puts a camera cell (an
 * item with null path) at index 0. findImageItem looks up a single file with the same columns.
 */
package com.app.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.app.model.image.ImageItem;
import com.app.ui.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机里的图片，按目录分成相册：第一个相册是所有图片；newestFirst 时按时间从新到旧，每个相册的第一格
 * 是“拍照”（path 为 null）。在后台读，读完在主线程交给 ImageLoadListener（读不了时给 null）
 */
public class ImageManager {

    /**
     * Single shared instance, so the folder list and listener are shared by every caller.
     */
    private static final ImageManager INSTANCE = new ImageManager();
    /**
     * Column 0 is the file path and column 1 the add time in seconds, the order toItem reads them
     * in.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
    private ImageLoadListener loadListener;
    /**
     * Starts empty and is replaced as a whole by setFolders.
     */
    private List<ImageFolder> folders = new ArrayList<>();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public void setLoadListener(ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
    }

    public List<ImageFolder> getFolders() {
        return folders;
    }

    public void loadImages(Context context, final boolean newestFirst) {
        // The application context keeps the background thread from holding on to the calling
        // screen.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> result = readFolders(app, newestFirst);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is delivered, so the latest one set
                        // receives it; with none set the result is dropped.
                        if (loadListener != null) loadListener.onLoaded(result);
                    }
                });
            }
        }).start();
    }

    private List<ImageFolder> readFolders(Context context, boolean newestFirst) {
        List<ImageItem> all = new ArrayList<>();
        // LinkedHashMap keeps directories in first-seen order, which follows the query's sort, so
        // albums line up by each directory's newest (or oldest) image.
        Map<String, List<ImageItem>> byDir = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    null, null, MediaStore.Images.Media.DATE_ADDED + (newestFirst ? " DESC" : " ASC"));
            if (cursor == null) {
                // A null cursor is reported as null, the same as a failure.
                return null;
            }
            while (cursor.moveToNext()) {
                ImageItem item = toItem(cursor);
                all.add(item);
                List<ImageItem> dir = byDir.get(item.folderPath);
                if (dir == null) {
                    dir = new ArrayList<>();
                    byDir.put(item.folderPath, dir);
                }
                dir.add(item);
            }
        } catch (RuntimeException e) {
            // Any runtime failure while querying or reading rows yields null; finally still closes
            // the cursor.
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        List<ImageFolder> result = new ArrayList<>();
        // The count is taken before createFolder adds the camera cell, hence the +1: 3 images
        // newest-first give count 4 and a list of 4 cells.
        result.add(createFolder(all, newestFirst, all.size() + (newestFirst ? 1 : 0)));
        for (Map.Entry<String, List<ImageItem>> dir : byDir.entrySet()) {
            ImageFolder folder = createFolder(dir.getValue(), newestFirst, dir.getValue().size() + (newestFirst ? 1 : 0));
            // Only per-directory albums get dirPath; the first album keeps null, which is how it
            // is named as all pictures.
            folder.dirPath = dir.getKey();
            result.add(folder);
        }
        return result;
    }

    private static ImageItem toItem(Cursor cursor) {
        ImageItem item = new ImageItem();
        item.path = cursor.getString(0);
        item.folderPath = new File(item.path).getParent();
        // DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds, e.g. 5 becomes 5000.
        item.time = cursor.getLong(1) * 1000;
        return item;
    }

    /**
     * 手机图片库里的这张图片；还没有收进图片库（如刚拍的）时为 null
     */
    public ImageItem findImageItem(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    MediaStore.Images.Media.DATA + "=?", new String[]{uri.getPath()}, null);
            return cursor != null && cursor.moveToFirst() ? toItem(cursor) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 一个相册：withCamera 时第一格是“拍照”；count 是格数（含拍照格）
     */
    public ImageFolder createFolder(List<ImageItem> images, boolean withCamera, int count) {
        ImageFolder folder = new ImageFolder();
        folder.images = images;
        if (withCamera) {
            // Inserts into the caller's own list, which therefore gains the camera cell and must
            // be modifiable.
            images.add(0, new ImageItem());
        }
        // count is stored as given, not recomputed from images.
        folder.count = count;
        return folder;
    }

    public interface ImageLoadListener {
        void onLoaded(List<ImageFolder> folders);
    }
}
