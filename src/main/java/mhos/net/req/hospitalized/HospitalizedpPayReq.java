/*
 * Carries a prepayment deposit order for an inpatient stay: the hospital, patient and admission,
 * the visit id, the payment channel code (1 Alipay, 3 WeChat) and the amount, all as strings.
 */
package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 预缴金缴纳
 */
public class HospitalizedpPayReq extends MBaseReq {

    public HospitalizedpPayReq() {
        service = "smarthos.yygh.inhospital.prepay";
    }
    //医院id
    public String hosid;
    //身份证
    public String patientidentitycardnumber;
    //住院号
    public String inhospitalrecordnumber;
    //患者id
    public String patid;
    //就诊id
    public String patvisitid;
    //1 支付宝 3 微信
    public String paymode;
    //金额
    public String payamount;
}
