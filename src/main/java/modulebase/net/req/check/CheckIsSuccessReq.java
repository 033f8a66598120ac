package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 查询预约挂号结果：ddid 为订单id
 */
public class CheckIsSuccessReq extends MBaseReq {
    public String ddid;
}
