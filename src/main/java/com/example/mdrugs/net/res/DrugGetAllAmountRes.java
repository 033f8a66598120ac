/*
 * Reply whose obj is a single int count next to code and msg, not built on DrugRes.
 */
package com.example.mdrugs.net.res;

/**
 * 购物车药品总数（角标）
 */
public class DrugGetAllAmountRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private int obj;
    public int getObj() {
        return obj;
    }
}
