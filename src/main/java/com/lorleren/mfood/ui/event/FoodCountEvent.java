package com.lorleren.mfood.ui.event;

/**
 * 购物车数量变了：菜单页重取数量
 */
public class FoodCountEvent {
}
