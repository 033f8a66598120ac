/*
 * Asks the server for the available service start times and passes the parsed StartTimeRes to a
 * listener. initRequest creates a ServicePriceReq and sets it to the start-time service.
 * sendRequest posts it with the base class headers on a newly built client. Retrofit's
 * asynchronous callback then reports the body on success, or one fixed message when the body is
 * null or the call fails.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.StartTimeRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 可用服务开始时间查询
 */
public class StartTimeListCall extends BaseRequest {

    /**
     * Reuses ServicePriceReq as the body. This class has no getter for it, and here only its
     * service name is set.
     */
    private ServicePriceReq request;
    public StartTimeListCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServicePriceReq();
        request.service = "smarthos.carer.available.service.time.list";
        this.setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        // The start-time endpoint takes the price request type but parses the reply as
        // StartTimeRes.
        Call<StartTimeRes> call = supportApi.queryStartTime(getHeaders(), request);
        call.enqueue(new Callback<StartTimeRes>() {
            @Override
            public void onResponse(Call<StartTimeRes> call, Response<StartTimeRes> response) {
                // With no listener, the result is dropped silently on both branches.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<StartTimeRes> call, Throwable throwable) {
                if (null != listener) {
                    // Reported with the same message as an empty body.
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        // serializeNulls makes the request's unset fields appear as JSON null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private StartTimeListListener listener;

    public void setListener(StartTimeListListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess gets the body as Object; cast it to StartTimeRes.
     */
    public interface StartTimeListListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
