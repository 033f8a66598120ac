/*
 * Request body for the shipping pay service. patIntegralNum is a primitive int and defaults to 0;
 * the coupon and other references are strings.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 支付快递费
 */
public class ExpressPayReq extends MBaseReq {

    public ExpressPayReq() {
        service = "smarthos.online.shipping.pay";
    }

    public String shippingId;
    public String expressId;
    public String tradeChannel;
    public String patCouponId;
    public int patIntegralNum;
    public String medicalInsuranceFlag;
    public String identificationNumberList;
}
