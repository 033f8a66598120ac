package modulebase.ui.event;

/**
 * 扫码缴费（结算码）支付完成：缴费页刷新、收起支付弹窗
 */
public class CodePaySuccessEvent {
}
