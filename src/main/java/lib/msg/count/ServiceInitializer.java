package lib.msg.count;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.event.MsgNewEvent;

/**
 * 未读数的入口：首页取到的数、推送来的加号 / 医生消息都记在这里，改了就发 MsgNewEvent(type 0)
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
        config.setOrderMsgCount(config.getOrderMsgCount() + n);
        post();
    }

    /**
     * 医生消息数加 n
     */
    public static void markFollowMessage(int n) {
        config.setDocMsgCount(config.getDocMsgCount() + n);
        post();
    }

    /**
     * 首页取到的未读数
     */
    public static void setCounts(int docMsg, int orderMsg, int noticeMsg) {
        config.setDocMsgCount(docMsg);
        config.setOrderMsgCount(orderMsg);
        config.setNoticeMsgCount(noticeMsg);
        post();
    }

    private static void post() {
        MsgNewEvent event = new MsgNewEvent();
        event.type = 0;
        EventBus.getDefault().post(event);
    }
}
