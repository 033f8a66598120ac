/*
 * Carries one scanned activity id; it holds no logic.
 */
package app.ui.event;

/**
 * 扫码签到：扫到的活动码（活动id），由活动页去签到
 */
public class FatCommentEvent {
    public String activityId;
}
