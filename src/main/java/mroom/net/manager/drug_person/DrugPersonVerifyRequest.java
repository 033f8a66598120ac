/*
 * Wraps the drug-person verify call in CallbackRequest by pairing a VarifyDrugPersonInfoReq2 with
 * VrifyDrugPersonInfoRes. useSmsService reuses the same request fields and sends them to the
 * captcha service instead.
 */
package mroom.net.manager.drug_person;

import mroom.net.req.drug_person.VarifyDrugPersonInfoReq2;
import mroom.net.res.drug_person.VrifyDrugPersonInfoRes;

/**
 * 代开药人/实名校验：先 verify（0 需要验证码和照片，1 已验证），useSmsService 后改为发送短信验证码（obj.flowId）
 */
public class DrugPersonVerifyRequest extends CallbackRequest<VarifyDrugPersonInfoReq2> {

    public DrugPersonVerifyRequest(Object owner) {
        super(new VarifyDrugPersonInfoReq2(), VrifyDrugPersonInfoRes.class);
    }

    //发送短信验证码
    public void useSmsService() {
        // Call this before sending; it overwrites the verify service name that the request
        // constructor set.
        req.service = "smarthos.user.substitute.medicine.captcha";
    }

    public interface VerifyCallback extends Callback {
    }
}
