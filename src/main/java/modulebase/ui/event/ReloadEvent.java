package modulebase.ui.event;

/**
 * 重新加载（首页收到后重新取就诊人列表）
 */
public class ReloadEvent extends MBaseEvent {
}
