/*
 * Queries the expected childbirth date list and forwards the GetExpectDateRes to a listener.
 * initRequest tags a fresh ServicePriceReq, then sendRequest posts it through queryExpectDate on a
 * Retrofit built by createRetrofit, and one of two callbacks reports back. No accessor exposes the
 * body, so this class itself sets only its service field.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.GetExpectDateRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExpectDateTask extends BaseRequest {

    /**
     * Null before initRequest; sendRequest posts whatever this holds at that moment.
     */
    private ServicePriceReq request;

    public void setListener(ExpectDateTask.Callback listener) {
        this.listener = listener;
    }

    private ExpectDateTask.Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public ExpectDateTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new ServicePriceReq();
        request.service = "smarthos.carer.expect.date.child.birth.list";
        setRequest(request);
    }


    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        // getHeaders comes from BaseRequest and is sent as HTTP headers through the @HeaderMap
        // parameter.
        Call<GetExpectDateRes> call = supportApi.queryExpectDate(getHeaders(), request);
        call.enqueue(new retrofit2.Callback<GetExpectDateRes>() {

            @Override
            public void onResponse(Call<GetExpectDateRes> call, Response<GetExpectDateRes> response) {
                // For a 200 reply with a parsed body, the listener gets it typed only as Object,
                // so a caller needs a cast back to GetExpectDateRes.
                if (listener != null && response.body() != null) {
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetExpectDateRes> call, Throwable t) {
                // Fires for transport failures; with no listener set, the failure is ignored.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){

        // Null request fields are written as JSON null because of serializeNulls.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();

    }

}
