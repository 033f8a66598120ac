/*
 * Fetches recommended doctors for a booking hospital and doctor. setBookIds fills the body created
 * in initRequest. sendRequest posts it through RegisteredApi.queryDocToNetwork and returns the
 * result list, with codes 1 for success and 2 for failure.
 */
package mhos.net.registered;

import mhos.net.req.registered.HosDocToNetworkReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe :查医院推荐医生
 */

public class HosDocCall extends BaseRequest {
    private HosDocToNetworkReq req;

    public HosDocCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new HosDocToNetworkReq();
        setRequest(req);
    }

    /**
     * Writes into the body from initRequest, so that must have run first. Each call overwrites
     * both ids.
     */
    public void setBookIds(String bookHosId, String bookDocId) {
        req.bookHosId = bookHosId;
        req.bookDocId = bookDocId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryDocToNetwork(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocRes>> response) {
                // Reads list straight off the body, so a null body throws NullPointerException
                // here.
                return response.body().list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(1);
            }

            @Override
            public int getFailureWhat(int errorCode, String msg) {
                // The incoming error code is not passed on: every failure reports 2 with its
                // message.
                return super.getFailureWhat(2, msg);
            }
        });
    }
}
