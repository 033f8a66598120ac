/*
 * Sends an order-pay call and hands the decoded payment reply to a listener. initRequest creates a
 * SupportOrderPayReq and stamps it with the pay service key. The caller fills that object through
 * getRequest, sets a listener, and then sendRequest posts it with getHeaders() to
 * ApiConfig.baseUrl. The reply is decoded into SupportOrderPayAliRes and passed to onSuccess, and
 * any other outcome becomes onError with one fixed message.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.SupportOrderPayReq;
import com.elvitec.pat.msupportworker.net.res.SupportOrderPayAliRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SupportOrderPayTask extends BaseRequest {
    public SupportOrderPayTask(HttpConfig config) {
        super(config);
    }

    /**
     * Shared between the caller, who fills it through getRequest, and sendRequest, which
     * serializes it, so it must be complete before sending.
     */
    private SupportOrderPayReq request;
    private SupportOrderPayListener listener;

    @Override
    protected void initRequest() {
        request = new SupportOrderPayReq();
        request.service = "smarthos.carer.order.pay";
        setRequest(request);
    }

    public SupportOrderPayReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Retrofit retrofit1 = createRetrofit(ApiConfig.baseUrl);
        // payOrder on SupportApi carries both the headers and this body. The Callback type tells
        // the converter to decode the reply as SupportOrderPayAliRes.
        retrofit1.create(SupportApi.class).payOrder(getHeaders(), request)
                .enqueue(new Callback<SupportOrderPayAliRes>() {
                    @Override
                    public void onResponse(Call<SupportOrderPayAliRes> call,
                                           Response<SupportOrderPayAliRes> response) {
                        // Only a non-null body counts as success. The body's own succ flag and
                        // code are not checked here, so a reply with succ false still arrives
                        // through onSuccess.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<SupportOrderPayAliRes> call, Throwable t) {
                        // Reached on network errors or when the reply cannot be decoded. The
                        // listener gets the same text as for a bad status.
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");

                        }
                    }
                });
    }

    /**
     * Because nulls are serialized, a request with payProvider unset sends "payProvider":null
     * rather than leaving the key out.
     */
    public Retrofit createRetrofit(String base) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(SupportOrderPayListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess gets the SupportOrderPayAliRes as Object, so a caller that needs obj or its pay
     * fields must cast first.
     */
    public interface SupportOrderPayListener {
        void onSuccess(Object data);

        void onError(String error);
    }
}
