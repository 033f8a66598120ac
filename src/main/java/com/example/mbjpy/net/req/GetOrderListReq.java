package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 获取清单信息的请求实体类
 */
public class GetOrderListReq extends MBaseReq {
    /**
     * Page number is a string; pageSize defaults to 10 rows unless a caller overwrites it.
     */
    public String pageNum;
    public String pageSize="10";
    //用户id
    public String loginUserId;
    //订单状态	0待付款 1待发货 2待收货 3已完成
    public String status;
    //就诊人	查询时模糊匹配（注意特殊字符）
    public String userCommonPatName;
    //开方时间	开始时间格式：yyyy-MM-dd   结束时间格式：yyyy-MM-dd
    public String startTime;
    //开方时间	开始时间格式：yyyy-MM-dd   结束时间格式：yyyy-MM-dd
    public String endTime;

}
