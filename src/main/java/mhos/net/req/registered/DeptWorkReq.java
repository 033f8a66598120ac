/*
 * Requests a department's schedule by department id, with isSspb marking real-time scheduling.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 科室排班
 */
public class DeptWorkReq extends MBaseReq {

    public DeptWorkReq() {
        service = "smarthos.yygh.ApiDoctorService.kspbinfo";
    }
    //科室id
    public String deptId;
    //是否实时排班
    public String isSspb;
}
