/*
 * Loads one page of IntegralRecordRes entries: initRequest prepares an MBasePageReq and registers
 * it, and sendRequest posts it through getIntegralRecords. parseResponse stores the response's
 * page on this paging request before returning the list.
 */
package mmine.net.illpat.integral;

import com.retrofits.net.common.HttpConfig;

import mmine.net.res.integral.IntegralRecordRes;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe： 积分记录
 *
 */

public class IntegralRecordRequest extends BasePageRequest {

    private MBasePageReq request;

    public IntegralRecordRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Unlike the other requests here, an existing request object is kept on later initRequest
        // calls and only its service is reset, so fields already set on it carry over.
        if (request == null) {
            request = new MBasePageReq();
        }
        request.service="smarthos.integral.pat.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(IntegralApi.class).getIntegralRecords(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<IntegralRecordRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IntegralRecordRes>> response) {
                        MBaseResultObject res = response.body();
                        IntegralRecordRequest.this.setPage(res.page);
                        return res.list;
                    }
                });
    }
}
