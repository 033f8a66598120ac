/*
 * Submits a filled-in blood-fat risk assessment form and hands the whole SubmitBloodAssessmentRes
 * to the callback's onSuccess.
 */
package app.net.api.request;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.blood_assessment.SubmitBloodAssessmentReq;
import dranodor.net.res.blood_assessment.SubmitBloodAssessmentRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 提交血脂风险评估：setReq 给出填好的评估表，整个应答（SubmitBloodAssessmentRes）交给 onSuccess
 */
public class ApiRequest extends CallbackRequest<SubmitBloodAssessmentReq> {

    public ApiRequest(HttpConfig config) {
        super(config, SubmitBloodAssessmentRes.class);
    }

    /**
     * Overwrites any service already set on the caller's form, then stores the form both as req
     * and as the registered request; call this before sending.
     */
    public void setReq(SubmitBloodAssessmentReq req) {
        req.service = "smarthos.blood.fat.report.submit";
        this.req = req;
        setRequest(req);
    }

    public interface ApiCallback extends Callback {
    }
}
