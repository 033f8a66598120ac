/*
 * Places an immediate "buy now" order request. initRequest creates a DrugBuyNowReq with a fixed
 * service name and registers it. Callers fill the request through getRequest and attach a
 * Listener. sendRequest posts the request with getHeaders() through DrugService.buyNow. A
 * ConfirmOrderRes body goes to onSuccess as a plain Object; a null body or a transport failure
 * goes to onError.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugBuyNowReq;
import com.example.mdrugs.net.res.ConfirmOrderRes;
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
 * 立即购买接口
 */
public class BuyNowApi extends BaseRequest {

    /**
     * Stays null until initRequest has run; getRequest returns this same instance for callers to
     * fill.
     */
    private DrugBuyNowReq request;
    /**
     * Optional. With no listener set, results are not delivered anywhere.
     */
    private Listener listener;

    public BuyNowApi(HttpConfig config){
        super(config);
    }

    @Override
    protected void initRequest() {
        request=new DrugBuyNowReq();
        // The shared "./" endpoint tells operations apart only by this string.
        request.service="smarthos.drugs.shoppingcart.buynow";
        setRequest(request);
    }

    public DrugBuyNowReq getRequest(){
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Does not use the retrofit or tag passed in. It creates its own Retrofit on
        // ApiConfig.baseUrl per request and runs asynchronously.
        buildRetrofit(ApiConfig.baseUrl).create(DrugService.class).buyNow(getHeaders(),request).enqueue(new Callback<ConfirmOrderRes>() {
            @Override
            public void onResponse(Call<ConfirmOrderRes> call, Response<ConfirmOrderRes> response) {
                // A non-2xx response also has a null body, so it ends up in the onError branch
                // with only the fixed text.
                if (listener != null && response.body() != null) {
                    // Logs the whole reply as JSON, at error level, on every success.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ConfirmOrderRes> call, Throwable t) {
                if (listener != null) {
                    // The exception text from t.toString() is appended directly to the busy
                    // message, with no separator.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * Gson with serializeNulls sends null fields explicitly in the JSON body. The base URL must
     * end in "/" or Retrofit's builder throws.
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
        // The listener is read only when a reply arrives, so it can be replaced up to that moment.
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
