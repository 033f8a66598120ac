package platform.init;

import lib.msg.count.ServiceInitializer;
import modulebase.db.BaseDbManager;

/**
 * 各业务模块的初始化，以及推送消息落到模块里（医生消息数）
 */
public class ModuleInitializer {

    /**
     * App 启动时调用：打开本地库
     */
    public static void init() {
        BaseDbManager.getInstance();
    }

    /**
     * 医生发来的消息：医生消息数加一（会话列表进入时从服务端重新取）
     */
    public static void onFollowMessage(String followId, String alertBody) {
        ServiceInitializer.markFollowMessage(1);
    }
}
