/*
 * Fetches the list of service items and delivers the parsed SupportServiceListRes to a listener.
 * initRequest creates a ServiceListReq with the list service name. Callers can fill it through
 * getRequest, and sendRequest posts it asynchronously on a new Retrofit client. A non-null body
 * goes to onSuccess; a null body or a failed call goes to onError with a fixed message.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务项目查询
 */
public class SupportServiceListCall extends BaseRequest {

    /**
     * Null until initRequest has run; after that it is the same object that getRequest returns and
     * sendRequest posts.
     */
    private ServiceListReq request;
    public SupportServiceListCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceListReq();
        request.service = "smarthos.carer.classification.list";
        this.setRequest(request);
    }

    public ServiceListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A fresh client is built from ApiConfig.BASE_URL on each call, so its converter applies
        // the serializeNulls Gson.
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        Call<SupportServiceListRes> call = supportApi.supportServiceList(getHeaders(), request);
        call.enqueue(new Callback<SupportServiceListRes>() {
            @Override
            public void onResponse(Call<SupportServiceListRes> call, Response<SupportServiceListRes> response) {
                // Retrofit returns a null body for non-2xx statuses, so those reach onError rather
                // than onSuccess.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // The listener receives an Object and must cast it to SupportServiceListRes.
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<SupportServiceListRes> call, Throwable throwable) {
                if (null != listener) {
                    // The failure cause is not passed on, only the fixed message.
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private SupportServiceListListener listener;

    /**
     * The callbacks read this field when the reply lands, so the listener set last before then
     * receives the result.
     */
    public void setListener(SupportServiceListListener listener) {
        this.listener = listener;
    }

    public interface SupportServiceListListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
