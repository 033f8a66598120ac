/*
 * Keeps one photo path in a private SharedPreferences file so it outlives the activity while the
 * camera is open; readPath gives null when nothing is stored.
 */
package com.app.image;

import android.content.Context;

/**
 * 拍照时记下照片的路径（相机回来前页面可能被回收），回来后清掉
 */
public class PathUtils {
    /**
     * Key used by the picker's camera flow.
     */
    public static final String PATH_KEY = "image_cache_path";
    private static final String FILE = "image_path";

    public static String readPath(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    /** path 为 null 时清掉 */
    public static void savePath(Context context, String key, String path) {
        // putString with a null value removes the key; apply writes in the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, path).apply();
    }
}
