/*
 * Requests a hospital's department list. deptLevel, hasDept and hasDoc are primitives, so unset
 * values default to 0 and false rather than null.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 医院科室列表
 */
public class HospitalDeptReq extends MBaseReq {

    public HospitalDeptReq() {
        service = "smarthos.yygh.ApiHosService.deptList";
    }
    //科室级别
    public int deptLevel;
    //带科室
    public boolean hasDept;
    //带医生
    public boolean hasDoc;
}
