/*
 * Holds a single quantity. FoodNumDialog fills it from its counter, which never goes below 1.
 */
package com.lorleren.mfood.ui.event;

/**
 * 数量弹窗选定的份数（加入购物车或立即购买）
 */
public class FoodBuyNowEvent {
    public int num;
}
