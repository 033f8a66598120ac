/*
 * Pays for registration order ddid within an organisation, with paymode 1 for Alipay or 3 for
 * WeChat and a coupon number.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 挂号支付
 */
public class HospitalRegistrationReq extends MBaseReq {

    public HospitalRegistrationReq() {
        service = "smarthos.yygh.apiOrderService.pay";
    }
    //机构代码
    public String orgid;
    //订单id
    public String ddid;
    //1 支付宝 3 微信
    public String paymode;
    //优惠券
    public String couponnumber;
}
