/*
 * Picks a file for a new photo: the cache directory in cacheMode or when the app's external
 * Pictures directory is unavailable, and that Pictures directory otherwise.
 */
package com.app.image;

import android.content.Context;

import com.app.ui.bean.ImageConfig;

import java.io.File;

/**
 * 拍照用的新文件，名字为 name（没有时按时间起名）：只拍一张（cacheMode）时在缓存目录，否则在应用的
 * 图片目录（外部存储不可用时也在缓存目录）
 */
public class CacheFileFactory {

    public static File create(Context context, ImageConfig config, String name) {
        // getExternalFilesDir returns null when shared storage is not available, which falls
        // through to the cache directory.
        File dir = config.cacheMode ? null : context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // With a null or empty name and currentTimeMillis of 1234, the file is "IMG_1234.jpg".
        return new File(dir, name == null || name.length() == 0 ? "IMG_" + System.currentTimeMillis() + ".jpg" : name);
    }
}
