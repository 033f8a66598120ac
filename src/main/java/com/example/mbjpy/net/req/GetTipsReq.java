package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 获取温馨提示
 */
public class GetTipsReq extends MBaseReq {
    //订单id
    public String orderId;
    //用户id
    public String loginUserId;
    //医院id
    public String drugHosId;
}
