/*
 * Request body for the registration pay service. paymode holds its code as a string, and
 * couponnumber carries an optional coupon.
 */
package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 网络门诊挂号支付
 */
public class MRoomRegistrationReq extends MBaseReq {

    public MRoomRegistrationReq() {
        service = "smarthos.yygh.apiOrderService.pay";
    }

    public String orgid;
    public String ddid;
    //1 支付宝 3 微信
    public String paymode;
    public String couponnumber;
}
