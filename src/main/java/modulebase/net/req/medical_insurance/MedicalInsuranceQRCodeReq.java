/*
 * Request fields for fetching a medical-insurance QR code: user, organisation, visit order,
 * hospital patient ID, cure type and common-patient ID.
 */
package modulebase.net.req.medical_insurance;

import modulebase.net.req.MBaseReq;

public class MedicalInsuranceQRCodeReq extends MBaseReq {

    public String loginUserId;
    public String orgid;
    public String orderId; //就诊ID
    public String hisPatientId;
    public String cureType;
    public String userCommonPatId;


}
