package modulebase.ui.event;

/**
 * IM 需要重新登录：主页收到后重新取 IM 配置并登录
 */
public class ImReloginEvent extends MBaseEvent {
}
