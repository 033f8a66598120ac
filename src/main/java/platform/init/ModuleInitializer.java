/*
 * Static hooks. init creates the database manager singleton at startup, and onFollowMessage stores
 * a doctor's pushed message as the latest one for that conversation.
 */
package platform.init;

import dranodor.chat.ChatLastDbHelper;
import modulebase.db.BaseDbManager;

/**
 * 各业务模块的初始化，以及推送消息落到模块里（医生会话的最近消息）
 */
public class ModuleInitializer {

    /**
     * App 启动时调用：打开本地库
     */
    public static void init() {
        // The result is discarded; the call is made only so the instance gets created.
        BaseDbManager.getInstance();
    }

    /**
     * 医生发来的消息：记为该会话的最近一条（医生消息总数由推送方 ServiceInitializer.markFollowMessage 记）
     */
    public static void onFollowMessage(String followId, String alertBody) {
        ChatLastDbHelper.appendMessage(followId, alertBody);
    }
}
