/*
 * Startup data for ordering: an order link and instructions, whether the user is a patient, the
 * menu categories as TypeObj entries, and the meal types as MealTypeObj code-and-name pairs.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;

public class FoodMainRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodMainObj obj;

    public static class FoodMainObj {
        public String orderUrl;
        public String orderInstruction;
        public  boolean patient;
        public ArrayList<TypeObj> categoryVOList;
        public ArrayList<MealTypeObj> mealTypeList;
    }

    public static class TypeObj{
        public String id;
        public String categoryCode;
        public String name;
    }

    public static class MealTypeObj{
        public String mealType;
        public String mealName;
    }
}
