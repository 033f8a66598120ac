/*
 * Fetches an IntegralRes object: initRequest builds an MBaseReq carrying this operation's service
 * name and registers it, and sendRequest posts it through IntegralApi.getIntegral, returning the
 * body's obj field. No result codes are overridden, so ApiCallback's own what values apply.
 */
package mmine.net.illpat.integral;

import com.retrofits.net.common.HttpConfig;

import mmine.net.res.integral.IntegralRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：获取积分数量
 *
 */

public class IntegralNumRequest extends BaseRequest {
    private MBaseReq request;

    public IntegralNumRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // The body's service field, not the URL, selects this operation, as every IntegralApi
        // method posts to "./".
        request.service="smarthos.user.pat.integralnum";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(IntegralApi.class).getIntegral(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<IntegralRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IntegralRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
