package modulebase.ui.event;

/**
 * 用户离开了视频诊间（T3VideoManager.exitRoom 时发出），视频咨询详情页据此发"已退出视频"
 */
public class VideoExitEvent extends MBaseEvent {
}
