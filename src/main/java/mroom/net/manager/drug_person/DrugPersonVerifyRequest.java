package mroom.net.manager.drug_person;

import mroom.net.manager.ListenerRequest;
import mroom.net.req.drug_person.VarifyDrugPersonInfoReq2;
import mroom.net.res.drug_person.VrifyDrugPersonInfoRes;

/**
 * 代开药人/实名校验：先 verify（0 需要验证码和照片，1 已验证），useSmsService 后改为发送短信验证码（obj.flowId）
 */
public class DrugPersonVerifyRequest extends ListenerRequest<VarifyDrugPersonInfoReq2> {

    private VerifyCallback callback;

    public DrugPersonVerifyRequest(Object owner) {
        super(new VarifyDrugPersonInfoReq2(), VrifyDrugPersonInfoRes.class);
    }

    public VarifyDrugPersonInfoReq2 createRequest() {
        return req;
    }

    //发送短信验证码
    public void useSmsService() {
        req.service = "smarthos.user.substitute.medicine.captcha";
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        send();
    }

    @Override
    protected void onResponse(Object res) {
        if (callback != null) {
            callback.onSuccess(res);
        }
    }

    @Override
    protected void onFailure(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public interface VerifyCallback {
        void onSuccess(Object res);

        void onError(String error);
    }
}
