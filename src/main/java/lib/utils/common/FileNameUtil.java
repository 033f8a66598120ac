/*
 * Deletes a file given by absolute path, or by a name relative to app_pdf under external storage.
 * It returns true only if the file existed and was deleted, and false for a null or empty name.
 */
package lib.utils.common;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件的存放：相对文件名指外部存储下 app_pdf 目录里的文件
 */
public class FileNameUtil {

    public static final String DIR_NAME = "app_pdf";

    /**
     * 删掉旧文件（下载同名文件前），文件不存在时什么都不做
     */
    public static boolean deleteFile(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), DIR_NAME + File.separator + name);
        }
        return file.exists() && file.delete();
    }
}
