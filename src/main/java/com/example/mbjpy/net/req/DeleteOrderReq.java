/*
 * Request body that names one order for deletion on behalf of a user.
 */
package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 删除订单请求实体类
 */
public class DeleteOrderReq extends MBaseReq {
    public String loginUserId;
    //订单id
    public String orderId;
}
