/*
 * Requests the list of evaluation tags and passes the parsed EvaluateMarkerRes to a listener.
 * initRequest builds a ServicePriceReq carrying the service name, and sendRequest posts it via
 * queryEvaluateMarkers on a Retrofit from createRetrofit. Unlike ApplyInvoiceTask or DeptListTask,
 * this class has no getRequest accessor for the body.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.EvaluateMarkerRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvaluateTagTask extends BaseRequest {

    private ServicePriceReq request;

    public void setListener(EvaluateTagTask.Callback listener) {
        this.listener = listener;
    }

    private EvaluateTagTask.Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public EvaluateTagTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // ServicePriceReq serves as a shared body type; it also drives queryStartTime,
        // queryExpectDate and queryHospitals in SupportApi.
        request = new ServicePriceReq();
        request.service = "smarthos.carer.evaluate.tag.list";
        setRequest(request);
    }


    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        Call<EvaluateMarkerRes> call = supportApi.queryEvaluateMarkers(getHeaders(), request);
        call.enqueue(new retrofit2.Callback<EvaluateMarkerRes>() {

            @Override
            public void onResponse(Call<EvaluateMarkerRes> call, Response<EvaluateMarkerRes> response) {
                // Both checks must hold for onSuccess: a listener to call and a non-null body,
                // which Retrofit only provides for 2xx replies.
                if (listener != null && response.body() != null) {
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<EvaluateMarkerRes> call, Throwable t) {
                // Any Throwable, from a lost connection to a JSON mismatch, is reported only as
                // the fixed text; t itself is discarded.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){

        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        // Retrofit rejects a base URL whose path lacks a trailing slash, so ApiConfig.baseUrl must
        // end in one.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();

    }

}
