/*
 * Refund request that names the user, the order and the stated reason.
 */
package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 订单退款请求实体类
 */
public class RefundReq extends MBaseReq {
    public String loginUserId;
    //订单id
    public String orderId;
    //退款原因
    public String reason;
}
