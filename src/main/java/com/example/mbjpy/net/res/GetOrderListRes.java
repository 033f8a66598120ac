/*
 * Paged order-list response where each entry reuses SaveOrderRes.PreOrderObj. Here pageNum is a
 * String beside an int amout.
 */
package com.example.mbjpy.net.res;

import java.util.ArrayList;

/**
 * 获取清单列表
 */
public class GetOrderListRes {
    public int code;
    public String msg;
    public boolean succ;
    public OrderListObj obj;

    public static class OrderListObj {
        public ArrayList<SaveOrderRes.PreOrderObj> dataList;
        public String pageNum;
        public int amout;
        public boolean lastPage;
    }
}
