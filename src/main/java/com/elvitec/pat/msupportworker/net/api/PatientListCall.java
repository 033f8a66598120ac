/*
 * Queries the contact list and, after a switch, sends a delete request on the same request object.
 * initRequest creates a ServiceListReq set to the list service. switchToDeleteService overwrites
 * that service name in place, and sendRequest posts whatever name is current. Either way the reply
 * is parsed as PatientListRes and handed to the listener.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 联系人列表查询
 */
public class PatientListCall extends BaseRequest {

    /**
     * One instance serves both the list and delete services; its service field decides which.
     */
    private ServiceListReq request;
    public PatientListCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceListReq();
        request.service = "smarthos.carer.patient.list";
        this.setRequest(request);
    }

    /**
     * Must follow initRequest, or request is still null and this throws NullPointerException.
     * Nothing in this class restores the list service except running initRequest again.
     */
    public void switchToDeleteService() {
        request.service = "smarthos.carer.patient.delete";
    }

    public ServiceListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        // The same endpoint method is used for both service names, so a delete reply is also
        // parsed as PatientListRes.
        Call<PatientListRes> call = supportApi.queryPatientList(getHeaders(), request);
        call.enqueue(new Callback<PatientListRes>() {
            @Override
            public void onResponse(Call<PatientListRes> call, Response<PatientListRes> response) {
                // Success requires a listener and a non-null body; a null body, such as from a
                // non-2xx reply, takes the error branch.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<PatientListRes> call, Throwable throwable) {
                // Transport and conversion failures end here, and the Throwable is discarded.
                if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private PatientListListener listener;

    /**
     * This replaces any earlier listener, and there is only one per call object.
     */
    public void setListener(PatientListListener listener) {
        this.listener = listener;
    }

    public interface PatientListListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
