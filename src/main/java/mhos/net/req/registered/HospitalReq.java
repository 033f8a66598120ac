/*
 * Requests the hospital list for one area, given by cityid.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 医院列表
 */
public class HospitalReq extends MBaseReq {

    public HospitalReq() {
        service = "smarthos.yygh.ApiHosService.yyList";
    }
    //区域id
    public String cityid;
}
