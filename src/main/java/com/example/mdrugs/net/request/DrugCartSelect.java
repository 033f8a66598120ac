/*
 * Sends the shopping-cart select call (service "smarthos.drugs.shoppingcart.select") and passes
 * the parsed reply to one registered listener. initRequest creates the request body and registers
 * it with setRequest, and callers fill it through getRequest. sendRequest then sends it with a
 * Retrofit that createRetrofit builds on each call. The listener field is read only when a
 * callback runs, so setListener may come after the send as long as it lands before the reply.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugSelectedReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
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

public class DrugCartSelect extends BaseRequest {

    private DrugSelectedReq request;

    public DrugCartSelect(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new DrugSelectedReq();
        request.service = "smarthos.drugs.shoppingcart.select";
        setRequest(request);
    }

    /**
     * Returns the live request object, so fields set on it are what sendRequest sends; changes
     * made after a send only affect later sends.
     */
    public DrugSelectedReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Builds a fresh Retrofit on ApiConfig.baseUrl; the retrofit and tag arguments go
        // unused.
        createRetrofit(ApiConfig.baseUrl).create(DrugService.class).selectDrugs(getHeaders(), request).enqueue(new Callback<DrugAddToCenterRes>() {

            @Override
            public void onResponse(Call<DrugAddToCenterRes> call, Response<DrugAddToCenterRes> response) {
                // A null body covers both an empty reply and a non-2xx status, since Retrofit
                // gives no body for unsuccessful responses, and both end in onError. With no
                // listener set, the reply is dropped silently.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugAddToCenterRes> call, Throwable t) {
                if (listener != null) {
                    // Network or conversion failures append the throwable's text to the fixed busy
                    // message, so the caller can see the cause.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * This Gson writes null fields as JSON null instead of dropping them, so unset request fields
     * still reach the server as keys.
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

    private DrugSelectedListener listener;

    public void setListener(DrugSelectedListener listener) {
        this.listener = listener;
    }

    public interface DrugSelectedListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
