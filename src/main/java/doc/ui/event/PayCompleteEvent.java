package doc.ui.event;

/**
 * 血脂报告订单支付完成，报告查询页重新加载
 */
public class PayCompleteEvent {
}
