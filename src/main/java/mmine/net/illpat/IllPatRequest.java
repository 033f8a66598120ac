/*
 * Requests a list of IllPatRes records: initRequest builds an IllPatReq and registers it through
 * setRequest, then sendRequest posts it via IllPatApi.getIllPats and returns the body's list
 * field. Every outcome is reported under a fixed code, 702 for success and 703 for failure.
 */
package mmine.net.illpat;

import com.retrofits.net.common.HttpConfig;

import mmine.net.illpat.api.IllPatApi;
import mmine.net.req.IllPatReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：用户所有就诊人请求
 *
 */

public class IllPatRequest extends BaseRequest {

    IllPatReq request;

    public IllPatRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new IllPatReq();
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(IllPatApi.class).getIllPats(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<IllPatRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The incoming what is ignored and 702 goes to super, so every success of
                        // this call carries that code; failure likewise passes 703 and forwards
                        // the error string.
                        return super.getSuccessWhat(702);
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(703, error);
                    }
                });
    }

}
