/*
 * Asks the server for the contact details that are waiting to be added, and delivers the parsed
 * GetPatientDetailsRes to a listener. initRequest creates a ServiceListReq carrying only the
 * service name. sendRequest then posts that request with the base class headers on a freshly built
 * client. Success means a non-null body; every other outcome calls onError with one fixed message.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.GetPatientDetailsRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 查询待添加的联系人信息
 */
public class PatientInfoAddCall extends BaseRequest {

    /**
     * This class offers no getter for the request, and within it only the service name is ever
     * set.
     */
    private ServiceListReq request;
    public PatientInfoAddCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceListReq();
        request.service = "smarthos.carer.patient.info.to.add";
        this.setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        // Reuses the generic ServiceListReq as the body; the reply is read as
        // GetPatientDetailsRes.
        Call<GetPatientDetailsRes> call = supportApi.queryPatientDetails(getHeaders(), request);
        call.enqueue(new Callback<GetPatientDetailsRes>() {
            @Override
            public void onResponse(Call<GetPatientDetailsRes> call, Response<GetPatientDetailsRes> response) {
                // A null listener means the reply is dropped without any notice, whatever its
                // content.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    // Reached when Retrofit reports a non-2xx status or an empty body.
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<GetPatientDetailsRes> call, Throwable throwable) {
                if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        // Gson with serializeNulls sends null fields explicitly; the logging Gson above uses
        // defaults and leaves them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private PatientInfoAddListener listener;

    public void setListener(PatientInfoAddListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the raw body as Object, and onError receives a message string, never the
     * Throwable.
     */
    public interface PatientInfoAddListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
