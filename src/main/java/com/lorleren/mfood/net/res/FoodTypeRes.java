/*
 * Paged menu response. FoodTypeObj carries paging values and a list of FoodTypeDe dishes, and
 * other responses reuse FoodTypeDe as cart and order lines. FoodTypeDe mixes server data with
 * local state such as checked, isChecked and number, and it implements Serializable so the
 * Serializable order classes holding it can be serialized.
 */
package com.lorleren.mfood.net.res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.view.images.ImageItem;

public class FoodTypeRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodTypeObj obj;

    public static class FoodTypeObj implements Serializable{
        public String isFirstPage;
        /**
         * Only total and isLastPage are typed values; the other paging fields are Strings and need
         * parsing before comparison.
         */
        public int total;
        public String lastPage;
        public String firstPage;
        public String hasNextPage;
        public String endRow;
        public boolean isLastPage;
        public ArrayList<FoodTypeDe> list;

    }

    public static class FoodTypeDe implements Serializable{
        public String mealType;
        public String mealTypeStr;
        public String menuLabel;

        public int count;
        public String busMenuId;
        public String id;
        public String menuWeekId;
        public String snack;
        /**
         * Prices are ints, except employeePrice, which is a String.
         */
        public int realPrice;
        public String name;

        public String content;
        public String status;
        public String meat;
        public String employeePrice;
        public String portion;
        public String flavor;
        public int price;
        public String remark;
        public String special;

        public String specs;
        public List<ImageItem> pathList;
        public String cuisine;
        public String mainMaterial;
        public String otherMaterial;
        public boolean enable;
        public String showDate;

        public String imagePath;
        public int discountPrice;
        public String weekMenuId;
        public boolean checked;
        public String categoryIds;
        public  String imgPaths;
        /**
         * Starts as "5" whenever the object is built through its constructor, and stays so until a
         * value is assigned.
         */
        public String score="5";
        public boolean isChecked;

        public int number;

    }
}
