package com.example.mbjpy.ui.event;

/**
 * 购物车刷新事件
 */

public class CartRefreshEvent {
}
