/*
 * Queries a price for a service item, using one of three service names on the same request object.
 * initRequest sets the default name. switchToMonthMoneyService and switchToStarDayPriceService
 * overwrite it, and the last call before sendRequest decides what is sent. For example, calling
 * the month switch and then the star-day switch sends the star-day name. Every variant uses one
 * endpoint method and is parsed as ServicePriceRes for the listener.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.ServicePriceRes;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务项目价格查询
 */
public class ServicePriceCall extends BaseRequest {

    /**
     * Its service field selects which of the three price queries is sent.
     */
    private ServicePriceReq request;
    public ServicePriceCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServicePriceReq();
        request.service = "smarthos.carer.classification.detail.price.self.demand";
        this.setRequest(request);
    }

    /**
     * Requires initRequest first, or request is null and this throws NullPointerException.
     */
    public void switchToMonthMoneyService() {
        request.service = "smarthos.carer.classification.detail.money.month";
    }

    /**
     * Also overwrites any earlier switch. Only initRequest restores the default name.
     */
    public void switchToStarDayPriceService() {
        request.service = "smarthos.carer.classification.detail.price.star.day";
    }

    public ServicePriceReq getRequest() {
        return request;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        SupportApi supportApi = buildRetrofit(ApiConfig.BASE_URL)
                .create(SupportApi.class);
        // The same endpoint and response type serve all three service names.
        Call<ServicePriceRes> call = supportApi.servicePrice(getHeaders(), request);
        call.enqueue(new Callback<ServicePriceRes>() {
            @Override
            public void onResponse(Call<ServicePriceRes> call, Response<ServicePriceRes> response) {
                // A reply with a null body, including any non-2xx status, is reported as an error.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<ServicePriceRes> call, Throwable throwable) {
                if (null != listener) {
                    // Network or conversion failures also give the fixed message; the Throwable is
                    // discarded.
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        // serializeNulls keeps unset price request fields in the JSON as nulls.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 回调监听
     */
    private ServicePriceListener listener;

    public void setListener(ServicePriceListener listener) {
        this.listener = listener;
    }

    public interface ServicePriceListener {
        void onSuccess(Object response);
        void onError(String error);
    }

}
