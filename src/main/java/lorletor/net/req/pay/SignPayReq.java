package lorletor.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 签约支付
 */
public class SignPayReq extends MBaseReq {
    public String contractId;
    public String tradeChannel;//ALIPAY 或 WECHAT
    public String patCouponId;//优惠券
    public int patIntegralNum;//使用的积分
}
