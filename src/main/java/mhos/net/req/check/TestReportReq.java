/*
 * Carries the filters for listing examination reports. Besides the identity, card and organisation
 * fields, it adds a patient id and an examination type, plus a range from bdate to edate.
 */
package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 检查报告列表
 */
public class TestReportReq extends MBaseReq {

    public TestReportReq() {
        service = "smarthos.operation.report.checklist";
    }
    //身份证
    public String idcard;
    //医院id
    public String hosid;
    //机构代码
    public String orgid;
    //患者id
    public String patientid;
    //检查类别
    public String inspcettype;
    //就诊卡号
    public String medcardno;
    //开始日期
    public String bdate;
    //结束日期
    public String edate;
}
