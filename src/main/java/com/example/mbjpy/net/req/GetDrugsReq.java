package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 获取药品列表
 */
public class GetDrugsReq extends MBaseReq {
    //分页页码
    public String pageNum;
    //分页条数
    public String pageSize="20";
    //用户id
    public String loginUserId;

    //医院id
    public String drugHosId;
    //名称
    public String drugsName;
    //一级分类	逗号分隔
    public String classificationId;
}
