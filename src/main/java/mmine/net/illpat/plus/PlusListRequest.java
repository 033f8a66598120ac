/*
 * Fetches the current user's plus applications in one call. The PlusReq sets only the list service
 * among its own fields, and sendRequest passes on the response's list, not obj, under
 * ApiCallback's default result codes.
 */
package mmine.net.illpat.plus;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.plus.PlusReq;
import mmine.net.res.plus.DocPlusRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的加号列表（不分页），成功 300 给 List&lt;DocPlusRes&gt;
 */
public class PlusListRequest extends BaseRequest {
    private PlusReq request;

    public PlusListRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new PlusReq();
        request.service = "smarthos.plus.pat.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(PlusApi.class).plus(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocPlusRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocPlusRes>> response) {
                        // The whole list comes back at once; no page info is read from the
                        // response.
                        return response.body().list;
                    }
                });
    }
}
