/*
 * Paged list whose entries reuse FoodCartCheckRes.OrderSubObj. lastPage signals that no further
 * page follows.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;

public class FoodOrderListSendRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodOrderListSendObj obj;

    public static class FoodOrderListSendObj{
        public boolean lastPage;
        public String pageNum;
        public ArrayList<FoodCartCheckRes.OrderSubObj> resultList;

    }
}
