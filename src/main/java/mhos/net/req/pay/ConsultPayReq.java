/*
 * Pays for a consultation with an optional coupon and points. patIntegralNum is a primitive int,
 * so it is 0 when unset, while the string fields stay null.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 咨询支付
 */
public class ConsultPayReq extends MBaseReq {

    public ConsultPayReq() {
        service = "smarthos.consult.order.pay";
    }
    //优惠券id
    public String patCouponId;
    //抵扣积分
    public int patIntegralNum;
    //咨询id
    public String consultId;
    //ALIPAY / WECHAT
    public String tradeChannel;
}
