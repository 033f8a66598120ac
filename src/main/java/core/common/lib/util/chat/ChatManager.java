/*
 * Lazily created singleton holding one conversation id. release clears it, so getConversation
 * returns null until the id is set again.
 */
package core.common.lib.util.chat;

/**
 * 首页、健康集市上的在线客服会话：离开这两页时释放
 */
public class ChatManager {

    private static ChatManager instance;
    private String conversationId;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void setConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversation() {
        return conversationId;
    }

    /**
     * 释放当前会话
     */
    public void release() {
        conversationId = null;
    }
}
