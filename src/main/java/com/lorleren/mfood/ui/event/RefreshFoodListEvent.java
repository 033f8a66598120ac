package com.lorleren.mfood.ui.event;

/**
 * 下单、支付后通知菜单页、购物车刷新（下单页收到后关闭）
 */
public class RefreshFoodListEvent {
}
