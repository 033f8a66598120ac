/*
 * Sends the invoice validator call (service "smarthos.drugs.invoice.validator") with a
 * DrugDetailsReq body and delivers the VarifyIdentificationNumberRes reply to one listener.
 * Callers fill the body through getRequest. The send path then builds its own Retrofit on
 * ApiConfig.baseUrl, leaving the retrofit and tag passed to sendRequest unused. Outcomes go to
 * onSuccess with the body, or to onError with a string.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.VarifyIdentificationNumberRes;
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

public class DrugInvoiceValidator extends BaseRequest {

    private DrugDetailsReq request;

    public DrugInvoiceValidator(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        request.service = "smarthos.drugs.invoice.validator";
        setRequest(request);
    }

    /**
     * Hands out the same object that sendRequest reads, so values must be set on it before the
     * send.
     */
    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Headers come from getHeaders at send time. enqueue makes the call asynchronous, so
        // sendRequest returns before any listener method runs.
        createRetrofit(ApiConfig.baseUrl).create(DrugService.class).verifyIdentification(getHeaders(), request).enqueue(new Callback<VarifyIdentificationNumberRes>() {

            @Override
            public void onResponse(Call<VarifyIdentificationNumberRes> call, Response<VarifyIdentificationNumberRes> response) {
                if (listener != null && response.body() != null) {
                    // The log uses a default Gson, which leaves out null fields, so the logged
                    // text can differ from the raw JSON.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<VarifyIdentificationNumberRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    // Logged only when a listener exists; with none set, the failure leaves no
                    // trace.
                    Log.e("Throwable ", t.toString());
                }
            }
        });

    }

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

    private IdentificationListener  listener;

    public void setListener(IdentificationListener  listener) {
        this.listener = listener;
    }

    public interface IdentificationListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
