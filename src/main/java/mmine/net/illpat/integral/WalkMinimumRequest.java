/*
 * Fetches a String value through IntegralApi.getWalkMinimum: initRequest builds an MBaseReq with
 * this operation's service name and registers it, and sendRequest posts it and returns the body's
 * obj field. Success and failure return the codes 10 and 11 outright.
 */
package mmine.net.illpat.integral;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class WalkMinimumRequest extends BaseRequest {

    private MBaseReq request;

    public WalkMinimumRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // Every IntegralApi method posts to "./", so this service value is what picks the
        // operation on the server side.
        request.service="smarthos.integral.walk.mininum";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(IntegralApi.class).getWalkMinimum(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Returned as is, bypassing super.getSuccessWhat, so the incoming what has
                        // no effect on the code.
                        return 10;
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        // Returns 11 directly. The error string is not passed to super.getFailureWhat
                        // here.
                        return 11;
                    }
                });
    }
}
