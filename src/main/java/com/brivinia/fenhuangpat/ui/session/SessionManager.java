/*
 * Singleton created on the first getInstance call. onEnterForeground records the time, then acts
 * on the session. With no token it only calls getUserPat. With a token and a logged-in user it
 * posts an ImReloginEvent on the default EventBus.
 */
package com.brivinia.fenhuangpat.ui.session;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.event.ImReloginEvent;

/**
 * 登录会话：App 回到前台时，有登录的用户就让主页重新登录 IM（后台时 IM 可能已断开）；
 * 令牌已清掉的，把内存里的用户也清掉
 */
public class SessionManager {

    private static SessionManager instance;
    private long foregroundTime;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void onEnterForeground() {
        // Stamped before the early returns, so getForegroundTime updates even when the app object
        // is missing.
        foregroundTime = System.currentTimeMillis();
        MainApplication app = MainApplication.getInstance();
        if (app == null) {
            return;
        }
        if (TextUtils.isEmpty(ApiUrls.getToken())) {
            // 没有令牌：getUserPat 会清掉内存里的用户
            app.getUserPat();
            return;
        }
        if (app.isLoggedIn()) {
            EventBus.getDefault().post(new ImReloginEvent());
        }
    }

    /**
     * 最近一次回到前台的时间
     */
    public long getForegroundTime() {
        return foregroundTime;
    }
}
