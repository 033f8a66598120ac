/*
 * Request body for the substitute-medicine add service, which saves a verified person. authcode
 * and flowId come from the captcha step, and base64FaceUrl carries the photo.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * 保存代开药人（实名）
 */
public class VarifyDrugPersonInfoReq extends MBaseReq {

    public VarifyDrugPersonInfoReq() {
        service = "smarthos.user.substitute.medicine.add";
    }

    public String name;
    public String idNo;
    public String mobileNo;
    public String userCommonPatId;
    public String userPatId;
    public String authcode;
    public String flowId;
    //本人照片 base64
    public String base64FaceUrl;
    public String medicineId;

    @Override
    public String toString() {
        return "VarifyDrugPersonInfoReq{name='" + name + "', idNo='" + idNo + "', mobileNo='" + mobileNo
                + "', userCommonPatId='" + userCommonPatId + "', flowId='" + flowId + "'}";
    }
}
