/*
 * Requests the prepayment deposit history for one inpatient stay, identified by hospital id,
 * identity card, patient code and admission number.
 */
package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 预缴金记录
 */
public class HospitalizedpPayRecordReq extends MBaseReq {

    public HospitalizedpPayRecordReq() {
        service = "smarthos.yygh.inhospital.prepay.record";
    }
    //医院id
    public String hosid;
    //身份证
    public String patientidentitycardnumber;
    //患者代码
    public String patientcode;
    //住院号
    public String inhospitalrecordnumber;
}
