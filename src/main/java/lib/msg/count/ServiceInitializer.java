package lib.msg.count;

import modulebase.db.local.LocalDbManager;

/**
 * 未读数的入口：推送来的加号 / 医生消息 / 咨询消息记到本地库（LocalDbManager，改了就发 MsgNewEvent(type 0)）
 */
public class ServiceInitializer {

    private static final ServiceConfig config = new ServiceConfig();

    public static ServiceConfig getConfig() {
        return config;
    }

    /**
     * 加号（订单）消息数加 n
     */
    public static void markPlusMessage(int n) {
        LocalDbManager.updatePlusMsgCount(n);
    }

    /**
     * 医生消息数加 n
     */
    public static void markFollowMessage(int n) {
        LocalDbManager.updateUnread(n);
    }

    /**
     * 咨询消息数加 n
     */
    public static void markConsultMessage(int n) {
        LocalDbManager.updateConsultMsgCount(n);
    }
}
