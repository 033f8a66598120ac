package com.example.mdrugs.ui.event;

/**
 * 购物车、订单有变化（加购、结算、支付、退款、评价、确认收货后发出），收到的页面重新加载或关闭
 */
public class CartChangedEvent {
}
