/*
 * Request body for the pickup hospital list, sent with the user id.
 */
package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 自提院区列表
 */
public class GetHosReq extends MBaseReq {
    public String loginUserId;
    //院区业务编号
    public String drugHosId;
}
