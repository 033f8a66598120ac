package modulebase.ui.event;

/**
 * 微信支付结果，发给支付页：type 0 成功，-1 失败，-2 取消
 */
public class EventMessage extends MBaseEvent {
    public int type;
}
