/*
 * Paged request for the outpatient waiting list service, queried by hzid.
 */
package mroom.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 我的候诊订单
 */
public class OrderWaitingReq extends MBasePageReq {

    public OrderWaitingReq() {
        service = "smarthos.online.outpatient.waiting.list";
    }

    public String hzid;
}
