package lib.msg.count;

import modulebase.db.local.LocalDbManager;
import modulebase.db.msg.NewMsgBean;

/**
 * 主页角标用的未读数：医生消息、订单（加号）消息、通知（咨询）；读本地库里唯一的一份（LocalDbManager）
 */
public class ServiceConfig {

    public int getDocMsgCount() {
        return msg().getNoRaedChat();
    }

    public int getOrderMsgCount() {
        return msg().getNoReadPlusSize();
    }

    public int getNoticeMsgCount() {
        return msg().getNoReadPicsSize();
    }

    private static NewMsgBean msg() {
        return LocalDbManager.getNewMsg();
    }
}
