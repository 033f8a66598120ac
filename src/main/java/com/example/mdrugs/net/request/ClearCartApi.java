/*
 * Empties the shopping cart. initRequest registers a DrugCenterDeleteDrugReq with the cart-clear
 * service name. sendRequest posts it with getHeaders() through DrugService.deleteCenterDrug, the
 * same Retrofit method used to delete a single drug; the service string decides which action the
 * server performs. The DrugAddToCenterRes reply goes to onSuccess, while a missing body or a call
 * failure goes to onError.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugCenterDeleteDrugReq;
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
 * 清空购物车接口
 */
public class ClearCartApi extends BaseRequest {

    /**
     * Created by initRequest. Until then getRequest returns null, and sendRequest would post a
     * null body.
     */
    private DrugCenterDeleteDrugReq request;
    /**
     * Null means results are silently ignored.
     */
    private Listener listener;

    public ClearCartApi(HttpConfig config){
        super(config);
    }

    @Override
    protected void initRequest() {
        request=new DrugCenterDeleteDrugReq();
        request.service="smarthos.drugs.shoppingcart.clear";
        // Reusing the delete request type and endpoint method works because this service string
        // picks "clear" on the server.
        setRequest(request);
    }

    public DrugCenterDeleteDrugReq getRequest(){
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters are ignored. A new Retrofit on ApiConfig.baseUrl
        // is built per request, and the result arrives asynchronously.
        buildRetrofit(ApiConfig.baseUrl).create(DrugService.class).deleteCenterDrug(getHeaders(),request).enqueue(new Callback<DrugAddToCenterRes>() {
            @Override
            public void onResponse(Call<DrugAddToCenterRes> call, Response<DrugAddToCenterRes> response) {
                // Non-2xx replies carry no body in Retrofit, so they fall to the onError branch
                // with only the generic text.
                if (listener != null && response.body() != null) {
                    // Logs the reply converted back to JSON, at error level.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugAddToCenterRes> call, Throwable t) {
                if (listener != null) {
                    // Appends t.toString() to the fixed message, so callers see the exception type
                    // and message.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * Nulls are serialized as JSON null rather than dropped. The base URL must end with "/" for
     * Retrofit's builder to accept it.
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
        // The listener is looked up when the reply arrives, not when the request is sent.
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
