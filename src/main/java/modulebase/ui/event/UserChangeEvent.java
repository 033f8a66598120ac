package modulebase.ui.event;

/**
 * 当前用户信息改变（EventBus 广播），我的页面据此重新显示
 */
public class UserChangeEvent extends MBaseEvent {
}
