/*
 * Request body for the registration record list service, keyed by orgid and patientid.
 */
package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 挂号记录
 */
public class RegistrationRecordReq extends MBaseReq {

    public RegistrationRecordReq() {
        service = "smarthos.yygh.registration.record.list";
    }

    public String orgid;
    public String patientid;
}
