/*
 * Requests registration records, extending MBasePageReq, filtered by hzid, order id and patient
 * id.
 */
package mhos.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 挂号记录；service 由调用方设置
 */
public class OrderNumberReq extends MBasePageReq {

    public OrderNumberReq() {
        service = "smarthos.yygh.apiOrderService.ghBespeakList";
    }
    //用户id
    public String hzid;
    //订单id
    public String id;
    //患者id
    public String patid;
}
