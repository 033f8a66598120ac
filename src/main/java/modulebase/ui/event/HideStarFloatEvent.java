package modulebase.ui.event;

/**
 * App 进入后台：隐藏明星页的悬浮窗
 */
public class HideStarFloatEvent extends MBaseEvent {
}
