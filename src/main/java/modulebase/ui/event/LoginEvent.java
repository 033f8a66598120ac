package modulebase.ui.event;

/**
 * 登录成功（EventBus 广播）
 */
public class LoginEvent extends MBaseEvent {
}
