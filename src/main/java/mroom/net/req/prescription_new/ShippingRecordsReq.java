package mroom.net.req.prescription_new;

import modulebase.net.req.MBaseReq;

/**
 * Request that holds only a user id and a patient id.
 */
public class ShippingRecordsReq extends MBaseReq {
    public String loginUserId;
    public String patientId;
}
