package modulebase.db.message;

import modulebase.db.local.LocalDbManager;
import modulebase.db.msg.NewMsgBean;

/**
 * 我的页的角标：本机记着的未读数（LocalDbManager 里唯一的一份）
 */
public class MessageCountManager {

    public static MessageCount getMessageCount() {
        NewMsgBean msg = LocalDbManager.getNewMsg();
        return new MessageCount(msg.getNoReadPicsSize(), msg.getNoReadPlusSize());
    }
}
