package mhos.net.req.register_new;

import modulebase.net.req.MBaseReq;

/**
 * 描述：取消订单
 */
public class OrderRefundReq extends MBaseReq {

    //本地用户id
    public String loginUserId;
    //订单id
    public String orderid;

}
