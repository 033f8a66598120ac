/*
 * Requests the second-level departments under one standard department code.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 二级科室
 */
public class HospitalDeptsMinorReq extends MBaseReq {

    public HospitalDeptsMinorReq() {
        service = "smarthos.yygh.ApiHosService.deptMinorList";
    }
    //标准科室代码
    public String deptcode;
}
