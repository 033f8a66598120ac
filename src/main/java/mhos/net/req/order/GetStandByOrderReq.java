package mhos.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * Paged order query filtered by date range, names, order id and the status codes below.
 */
public class GetStandByOrderReq extends MBasePageReq {
    //本地用户id
    public String loginUserId;
    //开始时间（yyyy-MM-dd）
    public String startTime;
    //结束时间（yyyy-MM-dd）
    public String endTime;
    //科室名称
    public String deptName;
    //医生姓名
    public String docName;

    //就诊人姓名
    public String jzrName;
    //取号单ID
    public String orderId;
    //状态：(0:待就诊  2:待取号 8:轮候中  5:已就诊 -1:爽约 -2:过号 -3:停号)
    public String status;

}
