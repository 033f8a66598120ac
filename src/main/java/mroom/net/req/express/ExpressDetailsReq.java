/*
 * Request body for the shipping detail service; it fetches shipment id.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 快递详情
 */
public class ExpressDetailsReq extends MBaseReq {

    public ExpressDetailsReq() {
        service = "smarthos.online.shipping.detail";
    }

    public String id;
}
