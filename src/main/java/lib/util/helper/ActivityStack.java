package lib.util.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseApplication;

/**
 * The open screens, oldest first, followed through the application's lifecycle callbacks from
 * the first use on; a screen may also push itself (with a name) so that it
 * can be found again, e.g. the open chat.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private Activity resumed;

    private static boolean registered;

    /** The stack; on first use it starts following the screens of the application. */
    public static ActivityStack getInstance() {
        if (!registered && BaseApplication.appContext != null) {
            Context app = BaseApplication.appContext.getApplicationContext();
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(INSTANCE);
                registered = true;
            }
        }
        return INSTANCE;
    }

    public static void push(Activity activity) {
        push(activity, activity.getClass().getName());
    }

    /** Puts the screen on top under the given name; a screen pushed again moves to the top. */
    public static void push(Activity activity, String name) {
        getInstance().remove(activity);
        INSTANCE.activities.add(activity);
        INSTANCE.names.add(name);
    }

    /** The open screen pushed under this name, or null. */
    public Activity get(String name) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (names.get(i).equals(name) && !activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The screen in front (last resumed), or the newest open one; null when none is open. */
    public Activity current() {
        if (resumed != null && !resumed.isFinishing()) {
            return resumed;
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open screen of the given class. */
    public void finish(Class<?> cls) {
        if (cls == null) {
            return;
        }
        for (Activity activity : new ArrayList<>(activities)) {
            if (cls.isInstance(activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void remove(Activity activity) {
        int index = activities.indexOf(activity);
        if (index >= 0) {
            activities.remove(index);
            names.remove(index);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!activities.contains(activity)) {
            activities.add(activity);
            names.add(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
