package modulebase.util.tools;

import android.Manifest;

/** Permission groups the screens ask for. */
public class PermissionConstants {

    /** Reading and writing files (downloads, saved pictures, address data). */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] REQUEST_PERMISSIONS = STORAGE;
}
