/*
 * Cancels a registration order, identified by its order id and organisation code.
 */
package mhos.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 取消挂号；service 由调用方设置
 */
public class OrderCancelReq extends MBaseReq {

    public OrderCancelReq() {
        service = "smarthos.yygh.apiOrderService.cancel";
    }
    //订单id
    public String orderid;
    //机构代码
    public String orgid;
}
