package com.lorleren.mfood.ui.event;

/**
 * 评价完成：子单详情标为已完成
 */
public class RefreshFoodListJudgeEvent {
}
