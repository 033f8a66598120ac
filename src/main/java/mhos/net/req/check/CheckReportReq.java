/*
 * Carries the filters for listing assay reports: the patient's identity card and medical card
 * number, the hospital and organisation, and a date range from bdate to edate.
 */
package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 检验报告列表
 */
public class CheckReportReq extends MBaseReq {

    public CheckReportReq() {
        service = "smarthos.operation.report.assaylist";
    }
    //身份证
    public String idcard;
    //医院id
    public String hosid;
    //机构代码
    public String orgid;
    //就诊卡号
    public String medcardno;
    //开始日期
    public String bdate;
    //结束日期
    public String edate;
}
