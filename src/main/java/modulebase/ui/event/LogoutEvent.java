package modulebase.ui.event;

/**
 * 退出登录（强制更新被取消、注销账号等），首页收到后回到未登录状态
 */
public class LogoutEvent extends MBaseEvent {
}
