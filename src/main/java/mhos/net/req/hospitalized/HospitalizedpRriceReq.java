/*
 * Requests the inpatient cost list for one day, costdate. It carries the medical card type and
 * number, patient id, identity document type and number, admission number and hospital id.
 */
package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 住院费用清单
 */
public class HospitalizedpRriceReq extends MBaseReq {

    public HospitalizedpRriceReq() {
        service = "smarthos.yygh.inhospital.cost.list";
    }
    //卡类型
    public String patientmedicalcardtype;
    //卡号
    public String patientmedicalcardnumber;
    //患者id
    public String patientid;
    //证件类型
    public String idcardtype;
    //身份证
    public String idcard;
    //住院号
    public String hospitalno;
    //医院id
    public String hosid;
    //费用日期
    public String costdate;
}
