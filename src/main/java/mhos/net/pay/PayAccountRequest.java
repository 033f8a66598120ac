/*
 * Runs an outpatient pre-settlement query through PayApi.getPayAccount. initRequest creates the
 * body and setPayAccountParams fills it with orgid, identification numbers and patient code. The
 * callback returns the wrapper's single obj, a ClinicPayPreSettlement. Fixed success and failure
 * codes replace the incoming ones.
 */
package mhos.net.pay;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.ProjectPayAccountReq;
import mhos.net.res.paydata.ClinicPayPreSettlement;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PayAccountRequest extends BaseRequest {
    private ProjectPayAccountReq payAccountReq;
    public PayAccountRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        payAccountReq = new ProjectPayAccountReq();
        setRequest(payAccountReq);
    }


    /**
     * The three values are stored as given, and the setter must run after initRequest has created
     * the body.
     */
    public void setPayAccountParams(String orgid, String identificationNumbers, String patientcode) {
        payAccountReq.orgid=orgid;
        payAccountReq.identificationNumbers=identificationNumbers;
        payAccountReq.patientcode=patientcode;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ClinicPayPreSettlement>> payAccountCall = retrofit.create(PayApi.class).getPayAccount(getHeaders(), payAccountReq);
        payAccountCall.enqueue(new ApiCallback<MBaseResultObject<ClinicPayPreSettlement>>(this,payAccountReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ClinicPayPreSettlement>> response) {
                MBaseResultObject<ClinicPayPreSettlement> body = response.body();
                // obj is returned, not list, because the result is one pre-settlement object.
                return body.obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming code is ignored and success always reports 900.
                return super.getSuccessWhat(900);
            }

            @Override
            public int getFailureWhat(int what, String message) {
                // Failure always reports 901, along with the message.
                return super.getFailureWhat(901,message);
            }
        });
    }



}
