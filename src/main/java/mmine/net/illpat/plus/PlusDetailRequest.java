/*
 * Fetches one plus application. initRequest prepares the PlusReq with the info service,
 * setConsultId fills its id, and sendRequest posts it through PlusApi, passing the response's obj
 * on under ApiCallback's default result codes.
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
 * 加号详情，成功 300 给 DocPlusRes，失败 301；患者查看时服务端记下已读时间
 */
public class PlusDetailRequest extends BaseRequest {
    private PlusReq request;

    public PlusDetailRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new PlusReq();
        request.service = "smarthos.plus.pat.info";
        setRequest(request);
    }

    public void setConsultId(String consultId) {
        // Writes into the request made by initRequest, so it must be called after that.
        request.id = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(PlusApi.class).plus(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocPlusRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocPlusRes>> response) {
                        // The result is the single object in obj.
                        return response.body().obj;
                    }
                });
    }
}
