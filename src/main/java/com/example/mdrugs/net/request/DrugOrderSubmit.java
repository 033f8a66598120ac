/*
 * Submits a drug order, by default from the cart (service "smarthos.drugs.order.cartsubmit"), and
 * delivers the DrugSubmitOrderRes reply to one listener. switchToBuyNow swaps the service name on
 * the same request body to the buy-now submit, so that choice must be made before sendRequest
 * runs. The send path builds its own Retrofit on ApiConfig.baseUrl and routes results to onSuccess
 * or onError.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugSubmitOrderReq;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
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

public class DrugOrderSubmit extends BaseRequest {

    private DrugSubmitOrderReq request;

    public DrugOrderSubmit(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new DrugSubmitOrderReq();
        request.service = "smarthos.drugs.order.cartsubmit";
        setRequest(request);
    }

    /**
     * Needs request to exist already, which initRequest provides; otherwise this throws
     * NullPointerException. No method switches back, so once this is called, every later send from
     * this instance uses the buy-now service.
     */
    public void switchToBuyNow() {
        request.service = "smarthos.drugs.order.buyNowSubmit";
    }

    public DrugSubmitOrderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Only the service field differs between the two modes; the same body object and
        // submitOrder endpoint are used either way.
        createRetrofit(ApiConfig.baseUrl).create(DrugService.class).submitOrder(getHeaders(), request).enqueue(new Callback<DrugSubmitOrderRes>() {

            @Override
            public void onResponse(Call<DrugSubmitOrderRes> call, Response<DrugSubmitOrderRes> response) {
                // A null body, which Retrofit gives for a non-2xx status, takes the onError
                // branch.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugSubmitOrderRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * serializeNulls makes unset order fields appear as JSON null instead of being left out.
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

    private DrugSubmitOrderListener listener;

    public void setListener(DrugSubmitOrderListener listener) {
        this.listener = listener;
    }

    public interface DrugSubmitOrderListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
