/*
 * Requests the list of physical-examination reports for a patient by phone and identity card,
 * within one organisation and a range from bdate to edate.
 */
package mhos.net.req.medical;

import modulebase.net.req.MBaseReq;

/**
 * 体检报告列表
 */
public class MedicalsReq extends MBaseReq {

    public MedicalsReq() {
        service = "smarthos.examination.medical.report.list";
    }
    //手机号
    public String phone;
    //身份证
    public String idcard;
    //机构代码
    public String orgid;
    //开始日期
    public String bdate;
    //结束日期
    public String edate;
}
