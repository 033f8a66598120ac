/*
 * Requests Android run-time permissions through one shared instance and reports the outcome to a
 * callback kept per request code. requestPermissions asks the system only for the permissions not
 * yet granted and stores the callback. The activity must then pass its onRequestPermissionsResult
 * here, which takes the callback back out and turns the grant array into one result code.
 * showSettingDialog sends the user to the app's settings page once asking again no longer works.
 */
package modulebase.util.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions and reports to a callback. Results: 0 all granted, 2 refused,
 * 3 refused for good (only the settings screen can grant it now). The activity forwards its
 * onRequestPermissionsResult here (UserBaseActivity does).
 */
public class PermissionManager {

    public static final int GRANTED = 0;
    public static final int DENIED = 2;
    public static final int DENIED_FOREVER = 3;

    private static PermissionManager instance;

    /**
     * Pending callbacks keyed by request code, shared by every activity that uses the singleton; a
     * second request with the same code replaces the first callback, and an entry stays until its
     * result arrives.
     */
    private final android.util.SparseArray<PermissionCallback> callbacks = new android.util.SparseArray<>();

    /**
     * Lazily created; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /** Whether all the permissions are granted already. */
    public boolean examine(Activity activity, String[] permissions) {
        // Stops at the first permission not granted; an empty array yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions not granted yet; the callback hears at once when none is missing. */
    public void requestPermissions(Activity activity, PermissionCallback callback, int requestCode,
                                   String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, the callback gets GRANTED at once and no system dialog appears;
        // onPermissionChecked is not called on this path.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionResult(GRANTED, requestCode);
            }
            return;
        }
        // A null callback stored here means the later result is dropped in
        // onRequestPermissionsResult.
        callbacks.put(requestCode, callback);
        // Only the missing permissions are sent, so the grant results later cover just those.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before the callbacks run, so a repeated result for the same code is ignored.
        callbacks.remove(requestCode);
        // The result is DENIED_FOREVER if any refusal can no longer be asked again, otherwise
        // DENIED if any permission is refused or the array is empty (an interrupted request), else
        // GRANTED. Example: results [granted, denied] with no rationale to show give 3.
        int result = grantResults.length == 0 ? DENIED : GRANTED;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // After a refusal, having no rationale to show means the user chose not to be
                // asked again.
                boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                result = canAskAgain ? DENIED : DENIED_FOREVER;
                if (result == DENIED_FOREVER) {
                    break;
                }
            }
        }
        callback.onPermissionChecked(result == GRANTED);
        callback.onPermissionResult(result, requestCode);
    }

    /**
     * Tells the user why the permission is needed and offers the app's settings screen, where it
     * can be granted by hand.
     */
    public void showSettingDialog(int type, final Activity activity, String message) {
        // A dialog cannot be shown on an activity that is gone or closing, so none is shown then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in the system settings through a package:
                        // URI.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    public interface PermissionCallback {

        /** result: 0 granted, 2 refused, 3 refused for good. */
        void onPermissionResult(int result, int requestCode);

        default void onPermissionChecked(boolean granted) {
        }

        /** 是否该先给用户看一段申请权限的说明 */
        default void onShowTips(boolean shouldShowTips) {
        }

        default void onSettingResult(boolean isAuto) {
        }
    }
}
