/*
 * Requests the list of paid in-clinic bills for a patient by organisation code, identity card and
 * patient code.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 诊间已支付
 */
public class ProjectPayCompleteReq extends MBaseReq {

    public ProjectPayCompleteReq() {
        service = "smarthos.yygh.ApiHosPayService.paid.list";
    }
    //机构代码
    public String orgid;
    //身份证
    public String idcard;
    //患者代码
    public String patientcode;
}
