/*
 * Requests in-clinic items for one visit by organisation, patid, patvisitid and jzkh; a type of
 * "0" stands for items awaiting payment.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 诊间待支付
 */
public class ProjectPayUnpaidReq extends MBaseReq {

    public ProjectPayUnpaidReq() {
        service = "smarthos.yygh.ApiHosPayService.unpaid.list";
    }
    //机构代码
    public String orgid;
    //患者id
    public String patid;
    //就诊id
    public String patvisitid;
    //就诊卡号
    public String jzkh;
    //0 待支付
    public String type;
}
