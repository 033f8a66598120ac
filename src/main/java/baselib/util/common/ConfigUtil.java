/*
 * Answers two keys: USER_TYPE gives "PAT", USER_ID gives the logged-in user's id from UserSession
 * or null when no one is logged in, and any other key, null included, gives null.
 */
package baselib.util.common;

import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;

/**
 * 当前用户的配置：USER_ID 登录用户的 id（未登录为 null），USER_TYPE 用户类型（患者端为 "PAT"）
 */
public class ConfigUtil {

    public static final String USER_ID = "user_id";
    public static final String USER_TYPE = "user_type";

    public static String getString(String key) {
        if (USER_TYPE.equals(key)) {
            return "PAT";
        }
        UserPat user = UserSession.getUser();
        return USER_ID.equals(key) && user != null ? user.id : null;
    }
}
