/*
 * Paged request for the online outpatient order list, queried by hzid.
 */
package mroom.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 我的网络门诊
 */
public class MyOrdersReq extends MBasePageReq {

    public MyOrdersReq() {
        service = "smarthos.online.outpatient.order.list";
    }

    public String hzid;
}
