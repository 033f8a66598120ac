/*
 * Request body for the shipping cancel service; the shipment is named by id.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 取消快递单
 */
public class ExpressCancelReq extends MBaseReq {

    public ExpressCancelReq() {
        service = "smarthos.online.shipping.cancel";
    }

    public String id;
}
