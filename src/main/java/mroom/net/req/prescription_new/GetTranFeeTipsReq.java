package mroom.net.req.prescription_new;

import modulebase.net.req.MBaseReq;

/**
 * Request keyed by user, patient, bookType and a delivery address id, all sent as strings.
 */
public class GetTranFeeTipsReq extends MBaseReq {
    public String loginUserId;
    public String patientId;

    public String bookType;
    //地址ID
    public String addressId;
}
