/*
 * Response with a send rule and a take rule, each mapping a key to a list of time strings.
 * FoodOrderTimeChoose and FoodOrderTimeChooseDe hold a chosen entry with its checked flag and
 * position, and FoodAddOrderReq sends those entries back.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FoodOrderTimeListRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodOrderTimeObj obj;

    public static class FoodOrderTimeObj {
        public FoodOrderTimeObjdd sendRule;
        public FoodOrderTimeObjdd takeRule;
    }

    public static class FoodOrderTimeObjdd {
        /**
         * LinkedHashMap keeps insertion order, so iterating mapRules gives keys in the order they
         * were put, not sorted.
         */
        public LinkedHashMap<String, ArrayList<String>> mapRules;
    }


    public static class FoodOrderTimeChoose{
        public String typeName;
        public ArrayList<FoodOrderTimeChooseDe> time;
    }
    public static class FoodOrderTimeChooseDe{
        public boolean checked;
        public String beforeTime;
        public String mealType;
        public String typeName;
        public int position;
    }

}
