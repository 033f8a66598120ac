package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 保存图文问诊详情信息的请求实体类
 */
public class ConsultHisReq1 extends MBaseReq {
    //用户id
    public String loginUserId;
    //问诊申请id
    public String consultId;
    //类型	0较早 1较新
    public String operType;
}
