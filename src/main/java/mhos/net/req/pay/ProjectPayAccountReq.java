/*
 * Requests pre-settlement for in-clinic payment items, identified by organisation code,
 * identificationNumbers and patient code.
 */
package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 诊间支付预结算
 */
public class ProjectPayAccountReq extends MBaseReq {

    public ProjectPayAccountReq() {
        service = "smarthos.yygh.ApiHosPayService.pre.settlement";
    }
    //机构代码
    public String orgid;
    //识别号
    public String identificationNumbers;
    //患者代码
    public String patientcode;
}
