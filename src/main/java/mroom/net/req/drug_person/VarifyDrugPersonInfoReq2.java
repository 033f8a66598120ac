/*
 * Request body for the verify service. DrugPersonVerifyRequest.useSmsService replaces its service
 * with the captcha one, and the identity fields stay the same.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * 代开药人校验；发短信验证码时换成 captcha 服务
 */
public class VarifyDrugPersonInfoReq2 extends MBaseReq {

    public VarifyDrugPersonInfoReq2() {
        service = "smarthos.user.substitute.medicine.verify";
    }

    public String name;
    public String idNo;
    public String mobileNo;
    public String userCommonPatId;
    public String userPatId;
}
