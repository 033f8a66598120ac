/*
 * Request body to prepay one order with a chosen payment provider.
 */
package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 预支付：payProvider 为 ALIPAY、WEIXIN 或挂账
 */
public class PrePayReq extends MBaseReq {
    public String orderId;
    public String loginUserId;
    public String payProvider;
}
