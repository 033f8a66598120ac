package modulebase.ui.activity;

import android.content.Context;

/**
 * Application base of the app: keeps the logged-in user's id and token for code that has no
 * Activity at hand, and runs the start hooks (modules, push, crash reports) in that order.
 */
public class BaseApplication extends MainApplication {

    public static String userToken = "";

    public static BaseApplication getInstance(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initModules();
        initPush();
        initCrashReport();
        registerPush();
    }

    public void initModules() {
        initTuiKit();
    }

    public void initPush() {
    }

    public void initCrashReport() {
    }

    public void registerPush() {
    }

    /**
     * Third-party start-up (push) is allowed once the user has a saved login, which is also what
     * LaunchActivity checks before skipping the consent screen.
     */
    public boolean isInitAllowed() {
        return isLoggedIn();
    }

    public void setBadgeCount(Context context, int count) {
    }

    /**
     * 视频经本地缓存代理播放的地址；没有缓存代理时就是原地址
     */
    public String getProxyUrl(String url) {
        return url;
    }
}
