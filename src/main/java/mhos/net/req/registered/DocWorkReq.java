/*
 * Requests one doctor's schedule in a department, qualified by ysType and by isSspb for real-time
 * scheduling.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 医生排班
 */
public class DocWorkReq extends MBaseReq {

    public DocWorkReq() {
        service = "smarthos.yygh.ApiDoctorService.ptpbinfo";
    }
    //医生id
    public String docId;
    //科室id
    public String deptId;
    //医生类型
    public String ysType;
    //是否实时排班
    public String isSspb;
}
