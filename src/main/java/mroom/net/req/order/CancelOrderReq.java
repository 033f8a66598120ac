/*
 * Holds the cancel parameters as strings; the service field is not set here.
 */
package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 取消预约（service 由调用方选）
 */
public class CancelOrderReq extends MBaseReq {

    public String orgid;
    public String orderid;
    public String pass;
    public String visitdate;
}
