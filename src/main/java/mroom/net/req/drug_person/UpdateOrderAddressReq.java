/*
 * Carries the new receiver name, mobile and address for orderid. No service name is set here, so
 * it is left to the caller.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * 修改订单的收货人、电话和地址
 */
public class UpdateOrderAddressReq extends MBaseReq {
    public String orderid;
    public String orgid;
    public String shippingName;
    public String shippingMobile;
    public String shippingAddress;
}
