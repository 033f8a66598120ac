package modulebase.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import lib.util.helper.ActivityStack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import modulebase.ui.activity.BaseApplication;
import modulebase.util.common.LogUtil;

/**
 * Starts screens from the application context, so it works before any Activity exists (e.g. from
 * LaunchActivity) and from adapters and helpers that hold no Activity.
 * <p>
 * Extras follow what the screens read: a String goes to "arg0", "arg1", ... in call order (a
 * String[] is spread the same way), any other object goes to "bean". Beans are read back with
 * getSerializableExtra("bean"), so they should be Serializable (Parcelable also works).
 */
public class ActivityNavigator {

    private static final String TAG = "ActivityNavigator";

    private static Context getContext() {
        // Starts following the open screens, so finishActivity can close one by class.
        ActivityStack.getInstance();
        return BaseApplication.appContext;
    }

    /** Starts cls with the given extras (see the class comment for the keys). */
    public static void startActivity(Class<?> cls, Object... args) {
        start(cls, 0, args);
    }

    /** Starts the screen whose full class name is given, with the same extras as above. */
    public static void startActivity(String className, Object... args) {
        if (TextUtils.isEmpty(className)) {
            LogUtil.log(TAG, "no class name");
            return;
        }
        try {
            startActivity(Class.forName(className), args);
        } catch (ClassNotFoundException e) {
            LogUtil.log(TAG, "class not found: " + className);
        }
    }

    /**
     * Brings cls to the front, closing the screens above it when it is already open (back to the
     * home or list screen after an order, a payment, a binding).
     */
    public static void startActivityClearTop(Class<?> cls, Object... args) {
        start(cls, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, args);
    }

    /** Starts cls as the only screen left, closing all others (e.g. the login screen on logout). */
    public static void relaunchActivity(Class<?> cls, Object... args) {
        start(cls, Intent.FLAG_ACTIVITY_CLEAR_TASK, args);
    }

    /** Closes every open screen of the given class. */
    public static void finishActivity(Class<?> cls) {
        ActivityStack.getInstance().finish(cls);
    }

    /** Opens the dialer with the number filled in; the user still confirms the call. */
    public static void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showToast("暂无电话号码");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        startIntent(intent);
    }

    /** Opens a web address (e.g. the app download link) in the browser. */
    public static void navigateTo(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "no url");
            return;
        }
        startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Class<?> cls, int flags, Object... args) {
        if (cls == null) {
            // Route names that the application does not know give null.
            LogUtil.log(TAG, "no activity class");
            return;
        }
        Context context = getContext();
        Intent intent = new Intent(context, cls);
        putExtras(intent, args);
        intent.addFlags(flags);
        startIntent(intent);
    }

    private static void putExtras(Intent intent, Object... args) {
        if (args == null) {
            return;
        }
        int index = 0;
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                // A leading null is taken as an absent bean, later ones as absent strings, so the
                // string keys keep their places.
                if (i > 0) {
                    index++;
                }
            } else if (arg instanceof String[]) {
                for (String s : (String[]) arg) {
                    intent.putExtra("arg" + index++, s);
                }
            } else if (arg instanceof CharSequence || arg instanceof Number
                    || arg instanceof Boolean || arg instanceof Character) {
                intent.putExtra("arg" + index++, String.valueOf(arg));
            } else if (arg instanceof Serializable) {
                intent.putExtra("bean", (Serializable) arg);
            } else if (arg instanceof Parcelable) {
                intent.putExtra("bean", (Parcelable) arg);
            } else if (arg instanceof Collection) {
                intent.putExtra("bean", new ArrayList<Object>((Collection<?>) arg));
            } else {
                LogUtil.log(TAG, "bean is not Serializable: " + arg.getClass().getName());
            }
        }
    }

    private static void startIntent(Intent intent) {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.log(TAG, "cannot start " + intent + ": " + e.getMessage());
        }
    }
}
