/*
 * Unread-count change event. Type 0 asks the receiver to reload every count.
 */
package modulebase.ui.event;

/**
 * 未读消息数变了：type 0 时接收方重新读各项未读数
 */
public class MsgNewEvent extends MBaseEvent {
    public int type;
}
