/*
 * Posts an open-invoice application and reports the reply to a registered listener. initRequest
 * creates the body and sets its service name, callers fill the remaining fields through
 * getRequest, and sendRequest posts it through a Retrofit from createRetrofit. The listener is
 * read only when the reply arrives, so with none set the result is dropped.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ApplicateInvoiceReq;
import com.elvitec.pat.msupportworker.net.res.SaveEvaluateRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApplyInvoiceTask extends BaseRequest {

    private ApplicateInvoiceReq request;

    public void setListener(ApplyInvoiceTask.Callback listener) {
        this.listener = listener;
    }

    private ApplyInvoiceTask.Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public ApplyInvoiceTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new ApplicateInvoiceReq();
        // Every SupportApi call posts to the same URL, so this value is what selects the server
        // operation.
        request.service = "smarthos.carer.order.apply.open.invoice";
        setRequest(request);
    }

    public ApplicateInvoiceReq getRequest() {
        return request;
    }

    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        Call<SaveEvaluateRes> call = supportApi.applyInvoice(getHeaders(), request);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread.
        call.enqueue(new retrofit2.Callback<SaveEvaluateRes>() {

            @Override
            public void onResponse(Call<SaveEvaluateRes> call, Response<SaveEvaluateRes> response) {
                // Retrofit gives a null body for non-2xx replies, so an HTTP 500 lands in the
                // error branch while a parsed 200 reaches onSuccess.
                if (listener != null && response.body() != null) {
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<SaveEvaluateRes> call, Throwable t) {
                // Network and conversion failures get the same fixed message as a reply without a
                // body.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){

        // serializeNulls sends unset request fields as JSON null instead of omitting them.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();

    }

}
