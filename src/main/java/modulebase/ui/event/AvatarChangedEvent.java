package modulebase.ui.event;

/**
 * 用户头像换了（EventBus 广播）
 */
public class AvatarChangedEvent extends MBaseEvent {
}
