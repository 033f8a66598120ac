/*
 * Fetches the shopping cart contents. initRequest registers a DrugDetailsReq carrying the
 * cart-list service name. Callers fill the request through getRequest, and sendRequest posts it
 * with getHeaders() through DrugService.getCartItems. The DrugAddToCenterRes reply reaches the
 * listener's onSuccess as an Object, while an empty body or a failed call reaches onError with a
 * fixed busy message.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 获取购物车列表接口
 */
public class CartListApi extends BaseRequest {

    /**
     * DrugDetailsReq is reused here for the cart list; only the service string set in initRequest
     * marks this as a cart query.
     */
    private DrugDetailsReq request;
    /**
     * May be null, in which case outcomes are not reported.
     */
    private Listener listener;

    public CartListApi(HttpConfig config){
        super(config);
    }

    @Override
    protected void initRequest() {
        request=new DrugDetailsReq();
        // This string, not the URL, selects the server operation, since every endpoint posts to
        // "./".
        request.service="smarthos.drugs.shoppingcart.list";
        setRequest(request);
    }

    public DrugDetailsReq getRequest(){
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Builds its own Retrofit on ApiConfig.baseUrl for every request and never uses the
        // retrofit or tag passed in. The reply is delivered asynchronously.
        buildRetrofit(ApiConfig.baseUrl).create(DrugService.class).getCartItems(getHeaders(),request).enqueue(new Callback<DrugAddToCenterRes>() {
            @Override
            public void onResponse(Call<DrugAddToCenterRes> call, Response<DrugAddToCenterRes> response) {
                // response.body() is null for unsuccessful HTTP statuses too, so those are
                // reported as the same busy error without the code.
                if (listener != null && response.body() != null) {
                    // Re-encodes the parsed reply to JSON only for logging, at error level.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugAddToCenterRes> call, Throwable t) {
                if (listener != null) {
                    // onError gets the fixed text followed by t.toString(), the exception class
                    // and message.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * serializeNulls keeps null request fields in the JSON as explicit nulls. Retrofit rejects a
     * baseUrl that lacks a trailing "/".
     */
    public Retrofit buildRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .serializeNulls()   //序列化的时候允许null
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)//请求地址
                .addConverterFactory(GsonConverterFactory.create(gson))   //解析方式
                .build();
        return retrofit;
    }

    /**
     * 设置监听器
     */
    public void setListener(Listener listener) {
        // The callback reads the field at reply time, so a listener set before the reply arrives
        // is the one notified.
        this.listener = listener;
    }

    /**
     * 数据回调
     */
    public interface Listener {

        /**
         * 请求成功
         */
        void onSuccess(Object object);


        /**
         * 请求错误
         *
         * @param code 错误信息
         */
        void onError(String code);
    }

}
