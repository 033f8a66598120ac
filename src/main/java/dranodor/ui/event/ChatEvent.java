package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 聊天页事件（推送）：type 1 有新消息要刷新，3 关闭聊天；docId 是会话（关注的医生）
 */
public class ChatEvent extends MBaseEvent {
    public int type;
    public String docId;
}
