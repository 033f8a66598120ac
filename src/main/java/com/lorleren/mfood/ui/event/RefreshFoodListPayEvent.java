package com.lorleren.mfood.ui.event;

/**
 * 支付完成：订单列表、详情把当前订单标为已支付
 */
public class RefreshFoodListPayEvent {
}
