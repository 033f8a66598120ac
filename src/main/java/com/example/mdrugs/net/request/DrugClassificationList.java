/*
 * Fetches the drug classification list (service "smarthos.drugs.classification.list") using a bare
 * MBaseReq that carries only the service name, and reports the parsed DrugTypeListRes to a single
 * listener. initRequest builds and registers the request, and sendRequest sends it and routes the
 * outcome to onSuccess or onError.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.res.DrugTypeListRes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.MBaseReq;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DrugClassificationList extends BaseRequest {

    private MBaseReq request;

    public DrugClassificationList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.drugs.classification.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Local Retrofit on ApiConfig.baseUrl; the passed retrofit and tag are ignored.
        createRetrofit(ApiConfig.baseUrl).create(DrugService.class).getDrugTypeList(getHeaders(), request).enqueue(new Callback<DrugTypeListRes>() {

            @Override
            public void onResponse(Call<DrugTypeListRes> call, Response<DrugTypeListRes> response) {
                // Success needs both a listener and a non-null body; a non-2xx reply has no body
                // in Retrofit and goes to onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugTypeListRes> call, Throwable t) {
                if (listener != null) {
                    // Nothing of the throwable reaches the caller or the log here, so a transport
                    // failure and a busy server produce the same message.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    /**
     * Built anew on each send; serializeNulls makes Gson write unset request fields as JSON null.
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

    /**
     * Read when the callback runs, not at send time; if it is still null when the reply arrives,
     * the result is discarded.
     */
    private DrugTypeListListener listener;

    public void setListener(DrugTypeListListener listener) {
        this.listener = listener;
    }

    public interface DrugTypeListListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
