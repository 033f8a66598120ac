/*
 * Requests the departments open for booking; setting sfSsPb to "0" asks for same-day registration.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 可预约科室列表(sfSsPb "0" 当天挂号)
 */
public class HospitalOrderDeptsReq extends MBaseReq {

    public HospitalOrderDeptsReq() {
        service = "smarthos.yygh.ApiHosService.orderDeptList";
    }
    //是否实时排班
    public String sfSsPb;
}
