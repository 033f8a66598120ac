package com.example.mbjpy.ui.event;

/**
 * 保存订单事件
 */

public class SaveOrderEvent {
}
