/*
 * Adds a contact, or updates one after a switch, by posting a PatientListRes.PatientDetails as the
 * request body. initRequest creates that object with the add service name. switchToUpdateService
 * changes the name in place, callers fill the contact fields through getRequest, and sendRequest
 * posts it. The reply is read as PatientListRes and passed to the listener.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
 * 联系人添加更新
 */
public class PatientSaveCall extends BaseRequest {

    /**
     * A response model type used as the request body; its service field selects add or update.
     */
    private PatientListRes.PatientDetails request;
    public PatientSaveCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new PatientListRes.PatientDetails();
        request.service = "smarthos.carer.patient.add.v2";
        this.setRequest(request);
    }

    /**
     * Only valid after initRequest has run, since request is null before then. Calling it twice
     * leaves the name the same.
     */
    public void switchToUpdateService() {
        request.service = "smarthos.carer.patient.update.v2";
    }

    public PatientListRes.PatientDetails getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        // Add and update share this endpoint method; only request.service tells them apart.
        Call<PatientListRes> call = supportApi.patientDetailsList(getHeaders(), request);
        call.enqueue(new Callback<PatientListRes>() {
            @Override
            public void onResponse(Call<PatientListRes> call, Response<PatientListRes> response) {
                // A null body, which Retrofit gives for non-2xx replies, falls through to onError.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<PatientListRes> call, Throwable throwable) {
                if (null != listener) {
                    // The same fixed message is used here as for an empty body, so callers cannot
                    // distinguish the two.
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        // serializeNulls keeps contact fields the caller left unset in the JSON as explicit nulls.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private PatientSaveListener listener;

    public void setListener(PatientSaveListener listener) {
        this.listener = listener;
    }

    /**
     * The implementor must cast onSuccess's Object to PatientListRes.
     */
    public interface PatientSaveListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
