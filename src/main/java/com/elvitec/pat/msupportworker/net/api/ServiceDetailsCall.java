/*
 * Fetches the details of one service item and passes the parsed SupportServiceDetailsRes to a
 * listener. initRequest creates a ServiceDetailsReq and sets its service name. Callers fill it
 * through getRequest before sendRequest posts it with the base class headers on a newly built
 * Retrofit client. The outcome is reported asynchronously: the body on success, and a fixed
 * message for a null body or a failed call.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServiceDetailsReq;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务项目详情查询
 */
public class ServiceDetailsCall extends BaseRequest {

    /**
     * Created by initRequest and returned by getRequest; it is the object serialized as the call
     * body.
     */
    private ServiceDetailsReq request;
    public ServiceDetailsCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceDetailsReq();
        request.service = "smarthos.carer.classification.detail";
        this.setRequest(request);
    }

    public ServiceDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        // The headers come from BaseRequest; the body is serialized by the Gson built in
        // buildRetrofit.
        Call<SupportServiceDetailsRes> call = supportApi.supportServiceDetails(getHeaders(), request);
        call.enqueue(new Callback<SupportServiceDetailsRes>() {
            @Override
            public void onResponse(Call<SupportServiceDetailsRes> call, Response<SupportServiceDetailsRes> response) {
                // A 2xx reply with a body succeeds; an error status yields a null body and goes to
                // onError.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // Passed as Object, so the listener casts it to SupportServiceDetailsRes.
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<SupportServiceDetailsRes> call, Throwable throwable) {
                if (null != listener) {
                    // The cause in throwable is not forwarded; only the fixed message reaches the
                    // listener.
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        // serializeNulls writes every null field of the request as JSON null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private ServiceDetailsListener listener;

    public void setListener(ServiceDetailsListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller; only one listener is held per call object.
     */
    public interface ServiceDetailsListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
