/*
 * Fetches paid outpatient bills through PayApi.getCompleteDetails. initRequest creates the body,
 * and setCompleteDetailsParams copies orgid, invoice number, ID card and patient code into it.
 * sendRequest then posts the body and returns the wrapper's list. The setter writes into the body
 * from initRequest, so it must run after initRequest.
 */
package mhos.net.pay;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.ProjectPayCompleteDetailsReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CompleteDetailsRequest extends BaseRequest {
    private ProjectPayCompleteDetailsReq completeDetailsReq;

    public CompleteDetailsRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        completeDetailsReq = new ProjectPayCompleteDetailsReq();
        setRequest(completeDetailsReq);
    }

    /**
     * All four values are stored as given with no checks, so a null or empty argument is sent
     * unchanged.
     */
    public void setCompleteDetailsParams(String orgid, String invoicenumber, String idcard, String patientcode) {
        completeDetailsReq.orgid=orgid;
        completeDetailsReq.invoicenumber=invoicenumber;
        completeDetailsReq.idcard=idcard;
        completeDetailsReq.patientcode=patientcode;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ProjectPayRes>> completeDetailsCall = retrofit.create(PayApi.class).getCompleteDetails(getHeaders(), completeDetailsReq);
        completeDetailsCall.enqueue(new ApiCallback<MBaseResultObject<ProjectPayRes>>(this,completeDetailsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ProjectPayRes>> response) {
                MBaseResultObject<ProjectPayRes> body = response.body();
                // Only list is returned. Neither code getter is overridden, so ApiCallback's
                // default success and failure codes apply.
                return body.list;
            }
        });
    }
}
