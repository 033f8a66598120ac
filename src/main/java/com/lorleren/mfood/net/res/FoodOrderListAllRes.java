/*
 * Paged order list whose entries reuse FoodCartCheckRes.FoodCartCheckObj. lastPage tells the
 * caller when to stop asking for further pages.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;

public class FoodOrderListAllRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodOrderListAllObj obj;

    public static class FoodOrderListAllObj {
        public boolean lastPage;
        public String pageNum;
        public ArrayList<FoodCartCheckRes.FoodCartCheckObj> resultList;
    }
}
