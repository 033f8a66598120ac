/*
 * Confirms an outpatient charge through PayApi.completePay. initRequest creates the body and
 * setCompletePayParams fills it. sendRequest then posts it and returns the wrapper's list of
 * ConfirmPayInfo. The setter depends on the body from initRequest, so it must run after
 * initRequest.
 */
package mhos.net.pay;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.ProjectPayCompleteReq;
import mhos.net.res.pay.ConfirmPayInfo;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CompletePayRequest extends BaseRequest {
    private ProjectPayCompleteReq completePayReq;
    public CompletePayRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        completePayReq = new ProjectPayCompleteReq();
        setRequest(completePayReq);
    }

    /**
     * Unlike setCompleteDetailsParams there is no invoice number: only orgid, ID card and patient
     * code are written, each as given.
     */
    public void setCompletePayParams(String orgid, String idcard, String patientcode) {
        completePayReq.orgid=orgid;
        completePayReq.idcard=idcard;
        completePayReq.patientcode=patientcode;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ConfirmPayInfo>> completePayCall = retrofit.create(PayApi.class).completePay(getHeaders(), completePayReq);
        completePayCall.enqueue(new ApiCallback<MBaseResultObject<ConfirmPayInfo>>(this,completePayReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConfirmPayInfo>> response) {
                MBaseResultObject<ConfirmPayInfo> body = response.body();
                // list is returned rather than obj, and the default success and failure codes
                // apply.
                return body.list;
            }
        });
    }
}
