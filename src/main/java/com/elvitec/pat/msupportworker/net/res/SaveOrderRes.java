/*
 * Order-save response; obj holds the created order as a SupportOrderDetails.
 */
package com.elvitec.pat.msupportworker.net.res;

/**
 * 下单结果：新订单
 */
public class SaveOrderRes {
    public int code;
    public String msg;
    public GetOrderListRes.SupportOrderDetails obj;
}
