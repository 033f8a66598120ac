package lib.net.req.pay;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.req.medical_insurance.MedicalInsuranceQRCodeReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.medical_insurance.GetMedicalInsuranceQRCodeRes;

/**
 * 医保移动支付：取医保授权码（pageAuthCode），支付和退费都用它打开医保小程序。
 * 成功 4022（GetMedicalInsuranceQRCodeRes），失败 4024
 */
public class PayRequestHelper extends MDrugRequest<MedicalInsuranceQRCodeReq> {

    public PayRequestHelper(HttpConfig httpConfig) {
        super(httpConfig, CodeRes.class);
        setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                CodeRes res = (CodeRes) data;
                if (res.code == 0 && res.obj != null) {
                    postResult(4022, res.obj, null, null);
                } else {
                    postResult(4024, null, res.msg, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                postResult(4024, null, msg, null);
            }
        });
    }

    @Override
    protected MedicalInsuranceQRCodeReq createReq() {
        MedicalInsuranceQRCodeReq req = new MedicalInsuranceQRCodeReq();
        req.service = "smarthos.medical.insurance.auth.code";
        return req;
    }

    /**
     * @param cureType 就诊类型
     * @param orgid    机构
     * @param orderId  订单id
     */
    public void setParams(String cureType, String orgid, String orderId) {
        MedicalInsuranceQRCodeReq req = getRequest();
        req.cureType = cureType;
        req.orgid = orgid;
        req.orderId = orderId;
    }

    public void send() {
        doRequest();
    }

    public static class CodeRes extends MBaseResultObject<GetMedicalInsuranceQRCodeRes> {
    }
}
