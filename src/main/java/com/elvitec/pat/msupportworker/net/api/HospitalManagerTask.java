/*
 * Fetches a hospital list as GetHosRes and hands it to a registered listener. initRequest builds
 * the ServicePriceReq body with its service name, getRequest lets callers add fields before
 * sending, and sendRequest posts it through queryHospitals on a per-call Retrofit. Success needs a
 * non-null body; everything else, including transport failures, becomes one fixed error message.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.GetHosRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HospitalManagerTask extends BaseRequest {

    /**
     * Assigned in initRequest; getRequest returns this same instance, so edits made through it are
     * what sendRequest posts.
     */
    private ServicePriceReq request;

    public void setListener(HospitalManagerTask.Callback listener) {
        this.listener = listener;
    }

    private HospitalManagerTask.Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public HospitalManagerTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new ServicePriceReq();
        request.service = "smarthos.carer.company.manager.hospital";
        setRequest(request);
    }

    public ServicePriceReq getRequest() {
        return request;
    }

    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments go unused, so anything the base class configured on its
        // own Retrofit does not apply here.
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        Call<GetHosRes> call = supportApi.queryHospitals(getHeaders(), request);
        call.enqueue(new retrofit2.Callback<GetHosRes>() {

            @Override
            public void onResponse(Call<GetHosRes> call, Response<GetHosRes> response) {
                // A 404 or 500 reply has no parsed body in Retrofit and therefore falls through to
                // onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetHosRes> call, Throwable t) {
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

        // Only the Gson converter is added; no call adapter or client is set, so Retrofit's
        // defaults apply.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();

    }

}
