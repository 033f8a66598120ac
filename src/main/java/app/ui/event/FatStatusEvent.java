package app.ui.event;

/**
 * 活动状态变了：1 已报名、2 已签到、3 已评论
 */
public class FatStatusEvent {
    public int status;
}
