/*
 * Sends a refund-apply call for a carer order and reports the outcome to a single listener.
 * initRequest builds the request body and stamps a fixed service key on it. Callers fill that body
 * through getRequest and register a listener with setListener before sendRequest runs. sendRequest
 * posts the body, together with getHeaders(), through a client from createRetrofit, and turns the
 * reply into onSuccess or onError.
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

public class RefundApplyTask extends BaseRequest {

    public RefundApplyTask(HttpConfig config) {
        super(config);
    }

    private RefundApplyListener listener;
    /**
     * Null until initRequest has run. sendRequest serializes whatever this object holds when it is
     * called, so its fields must be filled before then.
     */
    private SaveEvaluationReq request;

    @Override
    protected void initRequest() {
        request=new SaveEvaluationReq();
        request.service = "smarthos.carer.order.refund.apply";
        setRequest(request);
    }

    public SaveEvaluationReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A fresh client is built on each send from ApiConfig.baseUrl with the null-keeping Gson
        // from createRetrofit.
        Retrofit retrofit1=createRetrofit(ApiConfig.baseUrl);
        retrofit1.create(SupportApi.class).saveEvaluation(getHeaders(),request).
                enqueue(new Callback<SaveEvaluateRes>() {
            @Override
            public void onResponse(Call<SaveEvaluateRes> call, Response<SaveEvaluateRes> response) {
                // Retrofit leaves body() null for a non-2xx status, so such replies fall to the
                // fixed error text. If no listener is set, the outcome is dropped.
                if (listener!=null&&response.body()!=null){
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if (listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<SaveEvaluateRes> call, Throwable t) {
                if (listener!=null){
                    // Network and decoding failures send the same text as a bad status, so the
                    // listener cannot tell them apart.
                    listener.onError("服务器繁忙，请稍后再试");

                }
            }
        });
    }

    /**
     * serializeNulls makes every unset request field go out as an explicit JSON null instead of
     * being left out of the body.
     */
    public Retrofit createRetrofit(String base) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(RefundApplyListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the decoded SaveEvaluateRes typed as Object, so the receiver has to cast
     * it before reading it.
     */
    public interface RefundApplyListener {
        void onSuccess(Object data);

        void onError(String error);
    }
}
