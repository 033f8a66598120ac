/*
 * Cart response split into cartList and cartOverdueList. Each FoodCartListObj groups FoodTypeDe
 * items under one showDate and its showWeekStr.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;

public class FoodCartListRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodCartObj obj;

    public static class FoodCartObj {
        public ArrayList<FoodCartListObj> cartList;
        public ArrayList<FoodCartListObj> cartOverdueList;

    }

    public static class FoodCartListObj {
        public String showWeekStr;
        public String showDate;
        public ArrayList<FoodTypeRes.FoodTypeDe> shopCartVOList;

    }
}
