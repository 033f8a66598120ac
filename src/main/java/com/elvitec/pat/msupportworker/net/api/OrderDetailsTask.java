/*
 * Fetches the details of one patient order and delivers GetOrderDetailsRes to a listener.
 * initRequest creates the ServiceOrderReq body and names the service, callers set its remaining
 * fields through getRequest, and sendRequest posts it via orderDetails on a newly built Retrofit.
 * Replies with a parsed body go to onSuccess; replies without one and transport failures go to
 * onError.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServiceOrderReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderDetailsRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderDetailsTask extends BaseRequest {

    private ServiceOrderReq request;

    public void setListener(OrderDetailsTask.Callback listener) {
        this.listener = listener;
    }

    /**
     * Callback here resolves to the nested OrderDetailsTask.Callback, not retrofit2.Callback,
     * which this file writes fully qualified.
     */
    private Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public OrderDetailsTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Creates a fresh body each time initRequest runs, so earlier field values do not carry
        // over.
        request = new ServiceOrderReq();
        request.service = "smarthos.carer.order.patient.detail.orderid";
        setRequest(request);
    }

    public ServiceOrderReq getRequest() {
        return request;
    }

    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        // Headers come from the inherited getHeaders and are attached to this call.
        Call<GetOrderDetailsRes> call = supportApi.orderDetails(getHeaders(), request);
        call.enqueue(new retrofit2.Callback<GetOrderDetailsRes>() {

            @Override
            public void onResponse(Call<GetOrderDetailsRes> call, Response<GetOrderDetailsRes> response) {
                // For example, a 200 reply parsed into GetOrderDetailsRes is logged and passed on;
                // a 403 leaves body() null and triggers onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsRes> call, Throwable t) {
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
