/*
 * Reorder response; obj holds the created order as a SupportOrderDetails.
 */
package com.elvitec.pat.msupportworker.net.res;

/**
 * 续单结果：新订单
 */
public class ReorderRes {
    public int code;
    public String msg;
    public GetOrderListRes.SupportOrderDetails obj;
}
