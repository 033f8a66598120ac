/*
 * Carries the order id and, for a payment, the coupon id and coupon amount used.
 */
package mhos.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 挂号订单变化：type 1 已支付，2 已取消，3 新下单
 */
public class OrderChangedEvent extends MBaseEvent {
    public int type;
    public String orderId;
    //支付时使用的优惠券
    public String couponId;
    public int couponAmount;
}
