/*
 * Paged request by user, patient and qrCode; pageSize starts at "20", while pageNum has no
 * default.
 */
package mroom.net.req.prescription;

import modulebase.net.req.MBaseReq;

public class GetSelfPayReq extends MBaseReq {

    public String loginUserId;
    public String pageNum;
    public String pageSize = "20";
    public String patientId;
    public String qrCode;
}
