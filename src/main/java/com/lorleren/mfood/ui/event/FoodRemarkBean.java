/*
 * Plain holder of a label and its text for one detail row.
 */
package com.lorleren.mfood.ui.event;

/**
 * 菜品详情的一条属性：名称（主料、口味…）和内容
 */
public class FoodRemarkBean {
    public String name;
    public String des;
}
