package com.example.mbjpy.ui.event;

/**
 * 删除成功事件
 */

public class DeleteSuccessEvent {
}
