package modulebase.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;

import lib.util.helper.ActivityStack;
import modulebase.ui.activity.BaseApplication;

/**
 * What the app knows about itself and the device: version, package, file folder and screen.
 */
public class AppInfo {

    private static AppInfo instance;

    private Context context;
    /** Whether consult notices stay in the tray after the consult was opened. */
    private boolean keepNotify;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context() {
        if (context == null && BaseApplication.appContext != null) {
            context = BaseApplication.appContext.getApplicationContext();
        }
        return context;
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version shown to the user, e.g. "1.0.3". */
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The build number, as text. */
    public String getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /** The package name. */
    public String getBundleId() {
        return context().getPackageName();
    }

    /** The app's own file folder (downloads, saved pictures), made when missing. */
    public String getFileDir() {
        File dir = context().getExternalFilesDir(null);
        if (dir == null) {
            dir = context().getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public float getScreenWidth() {
        return metrics().widthPixels;
    }

    public float getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getStatusBarHeight() {
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : dpToPx(24);
    }

    public boolean isKeepNotify() {
        return keepNotify;
    }

    /** The screen in front, or null when none is open. */
    public Activity getCurrentActivity() {
        return ActivityStack.getInstance().current();
    }

    private DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }
}
