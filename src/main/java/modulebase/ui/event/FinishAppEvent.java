package modulebase.ui.event;

/**
 * 退出 App：主页收到后关闭
 */
public class FinishAppEvent extends MBaseEvent {
}
