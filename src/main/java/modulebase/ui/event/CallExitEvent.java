package modulebase.ui.event;

/**
 * 用户离开了通话（T3VideoManager.exitRoom 时发出），电话咨询详情页据此发"已退出电话"
 */
public class CallExitEvent extends MBaseEvent {
}
