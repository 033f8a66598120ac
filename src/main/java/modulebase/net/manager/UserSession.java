package modulebase.net.manager;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;

/**
 * 当前登录用户和页面路由，转给 MainApplication。没有登录时 getUser() 为 null。
 */
public class UserSession {

    public static UserPat getUser() {
        MainApplication app = MainApplication.getInstance();
        return app == null ? null : app.getUserPat();
    }

    public static void setUser(UserPat user) {
        MainApplication app = MainApplication.getInstance();
        if (app != null) {
            app.setUser(user);
        }
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    /**
     * 按名字查页面类（MainApplication 的路由表），找不到时为 null
     */
    public static Class getActivityClass(String name) {
        MainApplication app = MainApplication.getInstance();
        return app == null ? null : app.getActivityClass(name);
    }
}
