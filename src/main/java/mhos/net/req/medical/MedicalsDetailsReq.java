/*
 * Requests one physical-examination report's detail, identified by organisation code and
 * examination code.
 */
package mhos.net.req.medical;

import modulebase.net.req.MBaseReq;

/**
 * 体检报告详情
 */
public class MedicalsDetailsReq extends MBaseReq {

    public MedicalsDetailsReq() {
        service = "smarthos.examination.medical.report.detail";
    }
    //机构代码
    public String orgid;
    //体检编号
    public String medicalexaminationcode;
}
