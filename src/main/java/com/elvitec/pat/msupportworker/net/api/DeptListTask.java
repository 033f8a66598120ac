/*
 * Fetches a hospital department list from the shared endpoint and hands the parsed reply to a
 * listener. The DepReq body is created and tagged in initRequest, exposed by getRequest for
 * callers to fill, and posted by sendRequest on a freshly built Retrofit. Both failure paths send
 * the listener one fixed message, and a missing listener silently drops the outcome.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.DepReq;
import com.elvitec.pat.msupportworker.net.res.GetDepRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeptListTask  extends BaseRequest {

    /**
     * Null until initRequest has run; the base class receives the same object through setRequest.
     */
    private DepReq request;

    public void setListener(DeptListTask.Callback listener) {
        this.listener = listener;
    }

    private DeptListTask.Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public DeptListTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new DepReq();
        request.service = "smarthos.carer.company.hospital.dept.list";
        setRequest(request);
    }

    public DepReq getRequest() {
        return request;
    }

    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new Retrofit and Gson are built on each send, so nothing is cached between calls.
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        Call<GetDepRes> call = supportApi.queryDept(getHeaders(), request);
        call.enqueue(new retrofit2.Callback<GetDepRes>() {

            @Override
            public void onResponse(Call<GetDepRes> call, Response<GetDepRes> response) {
                // Non-2xx status codes leave body() null, so they reach onError rather than
                // onSuccess.
                if (listener != null && response.body() != null) {
                    // Logs the whole reply, re-serialized as JSON, at error level under the tag
                    // "response = ".
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetDepRes> call, Throwable t) {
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

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();

    }

}
