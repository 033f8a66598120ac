/*
 * Request body for the prescription check detail service. Every identifier, including invID,
 * patvisitid, idcard and jzkh, is sent as a string.
 */
package mroom.net.req.prescription;

import modulebase.net.req.MBaseReq;

/**
 * 处方明细
 */
public class PrescriptionsDetailsReq extends MBaseReq {

    public PrescriptionsDetailsReq() {
        service = "smarthos.prescription.check.detail";
    }

    public String orgid;
    public String invID;
    public String patid;
    public String patvisitid;
    public String idcard;
    public String jzkh;
}
