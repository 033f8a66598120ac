/*
 * Requests the details of one paid in-clinic bill, located by invoice number together with
 * organisation code, identity card and patient code.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 已支付详情
 */
public class ProjectPayCompleteDetailsReq extends MBaseReq {

    public ProjectPayCompleteDetailsReq() {
        service = "smarthos.yygh.ApiHosPayService.paid.details";
    }
    //机构代码
    public String orgid;
    //发票号
    public String invoicenumber;
    //身份证
    public String idcard;
    //患者代码
    public String patientcode;
}
