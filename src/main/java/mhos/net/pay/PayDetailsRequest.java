/*
 * Fetches the price list for pending items through PayApi.getPayDetails. initRequest creates the
 * body and setPayDetailsParams fills orgid, identification number and prescription. sendRequest
 * posts it and returns the wrapper's single obj, a PayInfo. The setter writes into the body from
 * initRequest, so it must run after initRequest.
 */
package mhos.net.pay;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.ProjectPayDetailsReq;
import mhos.net.res.paydata.PayInfo;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PayDetailsRequest extends BaseRequest {
    private ProjectPayDetailsReq payDetailsReq;
    public PayDetailsRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        payDetailsReq = new ProjectPayDetailsReq();
        setRequest(payDetailsReq);
    }

    public void setPayDetailsParams(String orgid, String identificationNumber, String medicalprescription) {
        payDetailsReq.orgid=orgid;
        payDetailsReq.identificationnumber=identificationNumber;
        payDetailsReq.medicalprescription=medicalprescription;
        // state is reset to null on every call, so any state value already on the body is cleared
        // before sending.
        payDetailsReq.state=null;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<PayInfo>> payDetailsCall = retrofit.create(PayApi.class).getPayDetails(getHeaders(), payDetailsReq);
        payDetailsCall.enqueue(new ApiCallback<MBaseResultObject<PayInfo>>(this,payDetailsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PayInfo>> response) {
                MBaseResultObject<PayInfo> body = response.body();
                // obj is returned rather than list, and the default success and failure codes
                // apply.
                return body.obj;
            }
        });
    }

}
