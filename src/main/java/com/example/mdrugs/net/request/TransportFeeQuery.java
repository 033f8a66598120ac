/*
 * Queries the transport fee for a drug order (service "smarthos.drugs.order.contribution.fee") and
 * passes the GetTransportFeeRes reply to one listener. initRequest builds and registers a
 * GetTransportFeeReq, and callers fill it through getRequest. sendRequest sends it with a Retrofit
 * built per call on ApiConfig.baseUrl.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.GetTransportFeeReq;
import com.example.mdrugs.net.res.GetTransportFeeRes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 * 运费查询接口
 * */
public class TransportFeeQuery extends BaseRequest {

    private GetTransportFeeReq request;

    public TransportFeeQuery(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new GetTransportFeeReq();
        request.service = "smarthos.drugs.order.contribution.fee";
        setRequest(request);
    }

    /**
     * Returns the same object that sendRequest sends, so fields set after a send only affect later
     * sends.
     */
    public GetTransportFeeReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments are unused. enqueue returns at once, and the result
        // arrives later through the callback.
        createRetrofit(ApiConfig.baseUrl).create(DrugService.class).getTransportFee(getHeaders(), request).enqueue(new Callback<GetTransportFeeRes>() {

            @Override
            public void onResponse(Call<GetTransportFeeRes> call, Response<GetTransportFeeRes> response) {
                // A null body, which Retrofit gives for non-2xx replies, goes to onError with the
                // busy message; without a listener nothing happens.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetTransportFeeRes> call, Throwable t) {
                if (listener != null) {
                    // Appends the throwable's text so the caller can tell a transport failure from
                    // a busy server.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * serializeNulls writes unset fee fields as JSON null, so the server receives every key.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }

    private TransportFeeListener listener;

    public void setListener(TransportFeeListener listener) {
        this.listener = listener;
    }

    public interface TransportFeeListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
