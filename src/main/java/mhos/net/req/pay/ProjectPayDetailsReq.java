/*
 * Requests the details of one unpaid in-clinic item by organisation code, identification number
 * and prescription number, together with a state value.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 待支付详情
 */
public class ProjectPayDetailsReq extends MBaseReq {

    public ProjectPayDetailsReq() {
        service = "smarthos.yygh.ApiHosPayService.unpaid.details";
    }
    //机构代码
    public String orgid;
    //识别号
    public String identificationnumber;
    //处方号
    public String medicalprescription;
    //状态
    public String state;
}
