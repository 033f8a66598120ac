/*
 * Fetches unpaid outpatient bills through PayApi.getUnpaid. initRequest creates the body and
 * setUnpaidParams fills it. sendRequest posts it and returns the wrapper's list of ProjectPayRes.
 * The setter writes into the body from initRequest, so it must run after initRequest.
 */
package mhos.net.pay;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.ProjectPayUnpaidReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UnpaidRequest extends BaseRequest {
    private ProjectPayUnpaidReq unpaidReq;
    public UnpaidRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        unpaidReq = new ProjectPayUnpaidReq();
        setRequest(unpaidReq);
    }

    public void setUnpaidParams(String orgid, String patid, String patvisitid,String jzkh) {
        unpaidReq.orgid=orgid;
        unpaidReq.patid=patid;
        unpaidReq.patvisitid=patvisitid;
        unpaidReq.jzkh=jzkh;
        // type is always "0" for this request, and callers cannot change it through this class.
        unpaidReq.type="0";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ProjectPayRes>> unpaidCall = retrofit.create(PayApi.class).getUnpaid(getHeaders(), unpaidReq);
        unpaidCall.enqueue(new ApiCallback<MBaseResultObject<ProjectPayRes>>(this,unpaidReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ProjectPayRes>> response) {
                MBaseResultObject<ProjectPayRes> body = response.body();
                // Only list is returned, and the default success and failure codes apply because
                // neither getter is overridden.
                return body.list;
            }
        });
    }


}
