package modulebase.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import modulebase.ui.activity.BaseApplication;

/**
 * Short toasts through the application context, callable from any thread. A new toast replaces
 * the one still showing, so quick repeats do not queue up.
 */
public class ToastUtil2 {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showToast(String msg) {
        showToast(msg, 0);
    }

    /** A toast at the given place on the screen (e.g. Gravity.CENTER); 0 keeps the usual place. */
    public static void showToast(final String msg, final int gravity) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, gravity);
                }
            });
            return;
        }
        Context context = BaseApplication.appContext;
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /** Shows a string resource. */
    public static void showToastRes(int resId) {
        Context context = BaseApplication.appContext;
        if (context == null) {
            return;
        }
        showToast(context.getString(resId));
    }
}
