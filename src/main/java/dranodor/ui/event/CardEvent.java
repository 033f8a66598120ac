package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * Bus event carrying a numeric type code and its text content; follow changes (type 1 follow,
 * 2 unfollow) also carry the doctor id.
 */
public class CardEvent extends MBaseEvent {

    public int type;
    public String content;
    public String docId;//关注/取消关注的医生
}
