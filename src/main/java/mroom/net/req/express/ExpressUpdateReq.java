/*
 * Request body for the shipping update service; it switches shipment shippingId to logisticsId.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 更换快递方式
 */
public class ExpressUpdateReq extends MBaseReq {

    public ExpressUpdateReq() {
        service = "smarthos.online.shipping.update";
    }

    public String shippingId;
    public String logisticsId;
}
