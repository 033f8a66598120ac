/*
 * Requests the bookable numbers for one schedule, identified by hospital, schid, the ampm half-day
 * and sfSsPb.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 号源
 */
public class NumberReq extends MBaseReq {

    public NumberReq() {
        service = "smarthos.yygh.ApiDoctorService.hylist";
    }
    //医院id
    public String hosid;
    //排班id
    public String schid;
    //上下午
    public String ampm;
    //是否实时排班
    public String sfSsPb;
}
