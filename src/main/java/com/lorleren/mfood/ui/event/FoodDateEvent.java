/*
 * Plain holder of two strings for one date-bar entry.
 */
package com.lorleren.mfood.ui.event;

/**
 * 菜单页日期条的一项：日期（yyyy-MM-dd）和星期
 */
public class FoodDateEvent {
    public String dateTime;
    public String weekTime;
}
