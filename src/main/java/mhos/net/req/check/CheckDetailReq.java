/*
 * Carries the parameters for fetching one assay report's detail: the assay number plus hospital
 * and organisation ids.
 */
package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 检验报告详情
 */
public class CheckDetailReq extends MBaseReq {

    public CheckDetailReq() {
        service = "smarthos.operation.report.assaydetail";
    }
    //检验单号
    public String assayno;
    //医院id
    public String hosid;
    //机构代码
    public String orgid;
}
