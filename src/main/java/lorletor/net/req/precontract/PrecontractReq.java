package lorletor.net.req.precontract;

import modulebase.net.req.MBasePageReq;

/**
 * 服务预约：列表（分页）、取消、评价
 */
public class PrecontractReq extends MBasePageReq {
    public String contractId;
    public String serveAppointId;//预约id
    public String status;//CANCEL 取消
    public String reason;//取消原因
    public int score;//评分 1-5
    public String content;//评价内容
}
