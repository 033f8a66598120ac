package com.galratec.mstarcity.net.manager;

import com.google.gson.JsonObject;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;
import modulebase.net.req.MBaseReq;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 心声社区请求的公共部分：请求体（getReq 后直接填字段）、service、返回类型和回调 C。
 * doRequest 发出；回来后在主线程交给子类的 onSuccess / onFailure 转给各自的回调。
 */
public abstract class StarBaseRequest<Q extends MBaseReq, C> extends BaseRequest {

    interface StarApi {
        @POST("./")
        Call<JsonObject> post(@HeaderMap Map<String, String> headerMap, @Body Object req);
    }

    private final Q req;
    private final Class<?> resClass;
    protected C callback;

    protected StarBaseRequest(Q req, String service, Class<?> resClass) {
        super(null);
        this.req = req;
        this.resClass = resClass;
        req.setService(service);
        setRequest(req);
    }

    @Override
    protected void initRequest() {
    }

    public Q getReq() {
        return req;
    }

    /**
     * 先填好公共字段（令牌、签名），发出时还会再填
     */
    public void prepareReq() {
        fillRequest(req);
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<JsonObject> call = retrofit.create(StarApi.class).post(getHeaders(), req);
        call.enqueue(new ApiCallback<JsonObject>(this, req) {
            @Override
            public Object parseResponse(Response<JsonObject> response) {
                return RetrofitManager.GSON.fromJson(response.body(), resClass);
            }
        });
    }

    @Override
    public void postResult(int what, Object data, String msg, String tag) {
        if (callback == null) {
            return;
        }
        if (what == ApiCallback.WHAT_SUCCEED) {
            onSuccess(callback, data);
        } else {
            onFailure(callback, msg);
        }
    }

    protected abstract void onSuccess(C callback, Object data);

    protected abstract void onFailure(C callback, String msg);
}
