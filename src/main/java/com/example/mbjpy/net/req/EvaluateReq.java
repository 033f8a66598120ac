/*
 * Request body that carries a user's star rating and review text for one order.
 */
package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 商品评价请求实体类
 */
public class EvaluateReq extends MBaseReq {
    public String loginUserId;
    //订单id
    public String orderId;
    //星级	1，2，3，4，5
    public String star;
    //评价内容	最大255字
    public String reviewContent;
}
