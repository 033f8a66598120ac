/*
 * Requests a patient's inpatient records, identified by organisation code and identity card
 * number.
 */
package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 住院信息
 */
public class HospitalizedReq extends MBaseReq {

    public HospitalizedReq() {
        service = "smarthos.yygh.inhospital.record.list";
    }
    //机构代码
    public String orgid;
    //身份证
    public String idcard;
}
