/*
 * Loads the user's basic health record. initRequest prepares a HistoryReq with the get service,
 * and sendRequest posts it through RecordApi.history, passing the response's obj on under
 * ApiCallback's default result codes.
 */
package mmine.net.illpat.record;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.record.HistoryReq;
import mmine.net.res.record.RecordHistoryRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 取当前用户的健康档案基础信息，成功 300 给 RecordHistoryRes
 */
public class RecordHistoryPresenter extends BaseRequest {
    private HistoryReq request;

    public RecordHistoryPresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Uses the same body type as the update request, but no record fields or userId are filled
        // here.
        request = new HistoryReq();
        request.service = "smarthos.user.medical.history.get";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class).history(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<RecordHistoryRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecordHistoryRes>> response) {
                        // The record comes back as a single object in obj.
                        return response.body().obj;
                    }
                });
    }
}
