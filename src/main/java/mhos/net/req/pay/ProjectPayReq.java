package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 诊间支付
 */
public class ProjectPayReq extends MBaseReq {

    public ProjectPayReq() {
        service = "smarthos.yygh.ApiHosPayService.pay";
    }
    //订单id
    public String ddid;
    //就诊人
    public String patName;
    //患者id
    public String patid;
    //就诊id
    public String patvisitid;
    //优惠券id
    public String patCouponId;
    //抵扣积分
    public int patIntegralNum;
    //1 支付宝 3 微信
    public String paymode;
}
