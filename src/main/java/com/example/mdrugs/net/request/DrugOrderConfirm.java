/*
 * Confirms a drug order through service "smarthos.drugs.order.confirm", reusing the DrugDetailsReq
 * body type, and returns a ConfirmOrderRes to a single listener. initRequest builds and registers
 * the body, and getRequest exposes it for filling. sendRequest sends it with a freshly built
 * Gson-backed Retrofit.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.ConfirmOrderRes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DrugOrderConfirm extends BaseRequest {

    private DrugDetailsReq request;

    public DrugOrderConfirm(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        request.service = "smarthos.drugs.order.confirm";
        setRequest(request);
    }

    /**
     * Returns the live body, so callers set its fields on this object and not on a copy.
     */
    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters go unused; the call always targets ApiConfig.baseUrl
        // through createRetrofit.
        createRetrofit(ApiConfig.baseUrl).create(DrugService.class).confirmOrder(getHeaders(), request).enqueue(new Callback<ConfirmOrderRes>() {

            @Override
            public void onResponse(Call<ConfirmOrderRes> call, Response<ConfirmOrderRes> response) {
                // Both checks are needed. Without a listener nothing is reported, and a missing
                // body, as with a non-2xx status, becomes onError with the fixed busy message.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ConfirmOrderRes> call, Throwable t) {
                if (listener != null) {
                    // The throwable text is appended, so the error string is the busy message
                    // followed by the exception's class and message.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * Every send constructs a new Gson and Retrofit; serializeNulls keeps null request fields in
     * the JSON.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }

    private DrugDetailsListener listener;

    public void setListener(DrugDetailsListener listener) {
        this.listener = listener;
    }

    public interface DrugDetailsListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
