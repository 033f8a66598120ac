package modulebase.db.message;

/**
 * 我的页的角标：本机记着的未读数
 */
public class MessageCountManager {

    private static final MessageCount messageCount = new MessageCount();

    public static MessageCount getMessageCount() {
        return messageCount;
    }
}
