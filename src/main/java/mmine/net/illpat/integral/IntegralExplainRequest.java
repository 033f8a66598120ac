/*
 * Fetches an InformationNews object: initRequest builds a plain MBaseReq whose service field names
 * the operation, because every IntegralApi method posts to the same "./" path. sendRequest then
 * posts it through getIntegralExplain and returns the body's obj field.
 */
package mmine.net.illpat.integral;

import com.retrofits.net.common.HttpConfig;

import mmine.net.res.integral.InformationNews;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class IntegralExplainRequest extends BaseRequest {

    private MBaseReq request;

    public IntegralExplainRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service="smarhos.integral.explain";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(IntegralApi.class).getIntegralExplain(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<InformationNews>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<InformationNews>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Returns 12 for success and 13 for failure directly instead of going
                        // through super, unlike the classes that pass a fixed code to super; the
                        // error argument is not used.
                        return 12;
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return 13;
                    }
                });
    }
}
