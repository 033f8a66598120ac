/*
 * Pays a drug order (service "smarthos.drug.order.pay") and returns an OrderPayAliRes to a single
 * listener. switchToZeroPay and switchToPay toggle the service name on the one shared OrderReq
 * body. The latest switch before a send decides which service is called, and it stays in effect
 * for later sends. Callers fill the body through getRequest.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.OrderReq;
import com.example.mdrugs.net.res.OrderPayAliRes;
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

public class OrderPay extends BaseRequest {

    private OrderReq request;

    public OrderPay(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new OrderReq();
        request.service = "smarthos.drug.order.pay";
        setRequest(request);
    }

    /**
     * Requires initRequest to have created request. Stays in effect until switchToPay is called.
     */
    public void switchToZeroPay() {
        request.service = "smarthos.drug.order.zero.pay";
    }

    public void switchToPay() {
        // Restores the same value that initRequest sets, undoing switchToZeroPay.
        request.service = "smarthos.drug.order.pay";
    }

    public OrderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Local Retrofit with nulls serialized; the retrofit and tag arguments are ignored.
        createRetrofit(ApiConfig.baseUrl).create(DrugService.class).payOrderAli(getHeaders(), request).enqueue(new Callback<OrderPayAliRes>() {

            @Override
            public void onResponse(Call<OrderPayAliRes> call, Response<OrderPayAliRes> response) {
                // With no listener the reply is dropped; a null body, including one from a non-2xx
                // status, goes to onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<OrderPayAliRes> call, Throwable t) {
                // The throwable is neither logged nor passed on; the caller only gets the fixed
                // busy message.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    /**
     * A new Retrofit is built per send; the retrofit argument of sendRequest is never used.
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

    private OrderPayListener listener;

    public void setListener(OrderPayListener listener) {
        this.listener = listener;
    }

    public interface OrderPayListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
