/*
 * Sends one request to save an evaluation and reports the outcome through a callback. initRequest
 * builds the SaveEvaluationReq and sets its service name, callers fill the rest through
 * getRequest, and sendRequest posts it with the base class headers. The reply arrives
 * asynchronously and goes to whichever listener is set: the parsed body on success, or a fixed
 * message on any failure.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.SaveEvaluationReq;
import com.elvitec.pat.msupportworker.net.res.SaveEvaluateRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 评价接口
 */
public class EvaluationSaveCall extends BaseRequest {

    /**
     * Shared by initRequest, getRequest and sendRequest, and null until initRequest has run.
     */
    private SaveEvaluationReq request;
    public EvaluationSaveCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new SaveEvaluationReq();
        request.service = "smarthos.carer.order.evaluate.save";
        this.setRequest(request);
    }

    public SaveEvaluationReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new client is built from ApiConfig.BASE_URL on each send, so the Gson settings in
        // buildRetrofit apply to this call.
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        Call<SaveEvaluateRes> call = supportApi.saveEvaluation(getHeaders(), request);
        call.enqueue(new Callback<SaveEvaluateRes>() {
            @Override
            public void onResponse(Call<SaveEvaluateRes> call, Response<SaveEvaluateRes> response) {
                // Retrofit gives a null body for non-2xx or empty replies, so those cases reach
                // onError just as network failures do.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // onSuccess is typed Object, so the listener must cast it back to
                    // SaveEvaluateRes.
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<SaveEvaluateRes> call, Throwable throwable) {
                if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        // serializeNulls makes Gson write unset request fields as JSON null instead of leaving
        // them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private EvaluationSaveListener listener;

    public void setListener(EvaluationSaveListener listener) {
        this.listener = listener;
    }

    public interface EvaluationSaveListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
