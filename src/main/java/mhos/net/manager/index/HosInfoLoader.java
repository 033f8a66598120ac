/*
 * Fetches one hospital's details through HomeService.queryHosInfo. setHosId puts the id on the
 * HosInfoReq created in initRequest, and sendRequest posts it and returns the body's obj, a single
 * HosInfoRes.
 */
package mhos.net.manager.index;

import mhos.net.req.index.HosInfoReq;
import mhos.net.res.index.HosInfoRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---获取医院信息--
 */

public class HosInfoLoader extends BaseRequest {

    private HosInfoReq request;

    public HosInfoLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new HosInfoReq();
        setRequest(request);
    }

    /**
     * request is only created in initRequest, so calling this before initRequest would throw a
     * NullPointerException.
     */
    public void setHosId(String hosId) {
        request.hosId = hosId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HomeService.class).queryHosInfo(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<HosInfoRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HosInfoRes>> response) {
                return response.body().obj;
            }


            @Override
            public int getSuccessWhat(int what) {
                // Whatever code arrives, success is reported as 5867 and failure as 5324.
                return super.getSuccessWhat(5867);
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                return super.getFailureWhat(5324, msg);
            }
        });
    }
}
