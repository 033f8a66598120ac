/*
 * Request body for the shipping complete service; it marks shipment id as received.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 确认收货
 */
public class ExpressCompleteReq extends MBaseReq {

    public ExpressCompleteReq() {
        service = "smarthos.online.shipping.complete";
    }

    public String id;
}
