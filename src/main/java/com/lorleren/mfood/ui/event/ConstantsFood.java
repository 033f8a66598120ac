package com.lorleren.mfood.ui.event;

/**
 * 订餐模块的常量
 */
public class ConstantsFood {
    /**
     * 订餐请求的来源（请求体的 source）
     */
    public static final String SOURSE = "FOOD";
}
