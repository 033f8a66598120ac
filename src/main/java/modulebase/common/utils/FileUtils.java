package modulebase.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import modulebase.ui.activity.BaseApplication;

/** Files of the app: new file names, saved pictures, the cache. */
public class FileUtils {

    /** A new file name from the current time, e.g. "20240131093005123". */
    public static String getFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /** A new file name (from the current time) that no file in dir has yet, any extension. */
    public static String getFileName(String dir) {
        String name = getFileName();
        File folder = new File(dir == null ? "" : dir);
        String[] taken = folder.list();
        int n = 1;
        String candidate = name;
        while (taken != null && startsAny(taken, candidate)) {
            candidate = name + "_" + n++;
        }
        return candidate;
    }

    private static boolean startsAny(String[] names, String prefix) {
        for (String name : names) {
            if (name.equals(prefix) || name.startsWith(prefix + ".")) {
                return true;
            }
        }
        return false;
    }

    /** Draws the view into a PNG in the app's file folder; the file's path, or "" when it failed. */
    public static String saveViewImage(View view, String name) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String dir = AppInfo.getInstance().getFileDir();
        File file = new File(dir, (name == null ? "" : name) + getFileName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Deletes the app's cached files (pictures, downloads kept in the cache folders). */
    public static void clearCache() {
        delete(BaseApplication.appContext.getCacheDir());
        File external = BaseApplication.appContext.getExternalCacheDir();
        if (external != null) {
            delete(external);
        }
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delete(file);
            }
            file.delete();
        }
    }
}
