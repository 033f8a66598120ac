/*
 * Request body for the shipping list service, filtered by one of the commented shippingStatus
 * values.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 配送记录
 */
public class ExpressReq extends MBaseReq {

    public ExpressReq() {
        service = "smarthos.online.shipping.list";
    }

    //NEED_PAY/SHIPPING/COMPLATE/REFUNDED
    public String shippingStatus;
}
