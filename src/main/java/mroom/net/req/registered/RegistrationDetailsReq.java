/*
 * Request body for the online outpatient detail service, keyed by id.
 */
package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 网络门诊预约详情
 */
public class RegistrationDetailsReq extends MBaseReq {

    public RegistrationDetailsReq() {
        service = "smarthos.online.outpatient.detail";
    }

    public String id;
}
