package mvideo.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 视频房间事件：该咨询的视频推送已到（房间页据此把通知标为已读）
 */
public class RoomEvent extends MBaseEvent {
    /** 咨询id，即房间名去掉 "video_" */
    public String consultId;
}
