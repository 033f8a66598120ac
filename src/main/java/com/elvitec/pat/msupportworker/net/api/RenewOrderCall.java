/*
 * Posts a request to renew an order and notifies a listener of the result. initRequest creates a
 * RerderReq and stamps it with the renew service name. Callers fill its fields through getRequest,
 * and sendRequest posts it asynchronously with the base class headers. The reply is parsed as
 * ReorderRes; a non-null body goes to onSuccess, and anything else goes to onError with a fixed
 * message.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.RerderReq;
import com.elvitec.pat.msupportworker.net.res.ReorderRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 续单接口
 */
public class RenewOrderCall extends BaseRequest {

    /**
     * Null until initRequest runs; getRequest hands out this same instance, so changes made by
     * callers are what gets sent.
     */
    private RerderReq request;
    public RenewOrderCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new RerderReq();
        request.service = "smarthos.carer.order.renew.save";
        this.setRequest(request);
    }

    public RerderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Builds its own client from ApiConfig.BASE_URL on each send, so the Gson settings from
        // buildRetrofit apply.
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        Call<ReorderRes> call = supportApi.reorder(getHeaders(), request);
        call.enqueue(new Callback<ReorderRes>() {
            @Override
            public void onResponse(Call<ReorderRes> call, Response<ReorderRes> response) {
                // Both conditions are needed: with no listener the result is dropped, and with a
                // null body the error path runs.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<ReorderRes> call, Throwable throwable) {
                if (null != listener) {
                    // Covers network errors and replies that cannot be converted to ReorderRes.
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
    private RenewOrderListener listener;

    /**
     * Read at callback time, so a listener set after sendRequest but before the reply still
     * receives it.
     */
    public void setListener(RenewOrderListener listener) {
        this.listener = listener;
    }

    public interface RenewOrderListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
