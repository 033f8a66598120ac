/*
 * Startup hook that asks LocalDbManager for new messages.
 */
package core.app.init;

import modulebase.db.local.LocalDbManager;

/**
 * App 启动时的服务初始化：备好本地未读数（登录后首页会重新取）
 */
public class ServiceInitializer {

    public static void init() {
        LocalDbManager.getNewMsg();
    }
}
