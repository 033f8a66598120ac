/*
 * Requests the doctors scheduled in one department on one date. The date is a yyyyMMdd string, and
 * isSspb and wlmzState are passed as strings.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 科室医生排班列表
 */
public class DeptDocReq extends MBaseReq {

    public DeptDocReq() {
        service = "smarthos.yygh.ApiDoctorService.pblist";
    }
    //科室id
    public String deptId;
    //日期 yyyyMMdd
    public String date;
    //是否实时排班
    public String isSspb;
    //网络门诊
    public String wlmzState;
}
