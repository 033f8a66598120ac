/*
 * Posts a new order to the server as a SaveOrderReq and passes the result to a registered
 * listener. The request object is created once in initRequest and tagged with its service name.
 * Callers then fill it through getRequest, and sendRequest posts it asynchronously. A non-null
 * response body counts as success; a null body and a transport failure both produce the same fixed
 * error message.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.net.res.SaveOrderRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 订单保存
 */
public class OrderSaveCall extends BaseRequest {

    /**
     * Null until initRequest runs, so getRequest returns null before then.
     */
    private SaveOrderReq request;
    public OrderSaveCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new SaveOrderReq();
        request.service = "smarthos.carer.order.save.v1";
        this.setRequest(request);
    }

    public SaveOrderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        // getHeaders comes from BaseRequest; the body is the same object that callers filled
        // through getRequest.
        Call<SaveOrderRes> call = supportApi.saveOrder(getHeaders(), request);
        call.enqueue(new Callback<SaveOrderRes>() {
            @Override
            public void onResponse(Call<SaveOrderRes> call, Response<SaveOrderRes> response) {
                if (null != listener && null != response.body()) {
                    // Logs the whole body as JSON at error level before passing it on.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<SaveOrderRes> call, Throwable throwable) {
                // The Throwable is dropped, so the listener cannot tell a timeout from an
                // unparseable reply.
                if (null != listener) {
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
    private OrderSaveListener listener;

    /**
     * The callbacks read this field when the reply arrives, not when the call is queued, so
     * whichever listener is set at that moment receives the result.
     */
    public void setListener(OrderSaveListener listener) {
        this.listener = listener;
    }

    public interface OrderSaveListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
