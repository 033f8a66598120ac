/*
 * Request for the details of one order, chosen by its orderId.
 */
package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 按订单id查询订单详情
 */
public class ServiceOrderReq extends MBaseReq {
    public String orderId;
}
