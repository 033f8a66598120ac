package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * payProvider is numeric here (1 or 2), unlike the wx/alipay strings elsewhere.
 */
public class StandByOrderPayReq extends MBaseReq {

    //本地的id
    public String loginUserId;
    //订单号
    public String orderNumber;
    //支付渠道 1 微信  2 支付宝
    public String payProvider;

}
