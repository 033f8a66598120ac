/*
 * Adds a drug to the shopping cart over the network. initRequest creates a DrugAddToCenterReq with
 * a fixed service name and registers it with setRequest. Callers fill its fields through
 * getRequest and set a Listener. sendRequest then posts the request with getHeaders() through
 * DrugService.addToCenter and reports the reply to the listener: a body goes to onSuccess, while a
 * missing body or a network failure goes to onError with a fixed busy message.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugAddToCenterReq;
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
 * 药品加入购物车接口
 */
public class AddToCenterApi extends BaseRequest {

    /**
     * Null until initRequest runs. sendRequest posts whatever fields callers have set on this
     * object by then.
     */
    private DrugAddToCenterReq request;
    /**
     * May stay null, in which case replies and failures are only partly logged and otherwise
     * dropped.
     */
    private Listener listener;

    public AddToCenterApi(HttpConfig config){
        super(config);
    }

    @Override
    protected void initRequest() {
        request=new DrugAddToCenterReq();
        // Every DrugService method posts to the same path, so this service string is what selects
        // the add-to-cart operation on the server.
        request.service="smarthos.drugs.shoppingcart.add";
        setRequest(request);
    }

    public DrugAddToCenterReq getRequest(){
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Ignores the retrofit and tag arguments and builds a new Retrofit on
        // ApiConfig.baseUrl for every request. The call is asynchronous, so the listener hears the
        // result later.
        buildRetrofit(ApiConfig.baseUrl).create(DrugService.class).addToCenter(getHeaders(),request).enqueue(new Callback<DrugAddToCenterRes>() {
            @Override
            public void onResponse(Call<DrugAddToCenterRes> call, Response<DrugAddToCenterRes> response) {
                // Retrofit leaves body() null for non-2xx statuses as well as empty bodies, so
                // HTTP errors reach onError with the generic text and no status code.
                if (listener != null && response.body() != null) {
                    // Serializes the parsed body back to JSON just for the log line, logged at
                    // error level.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugAddToCenterRes> call, Throwable t) {
                if (listener != null) {
                    // t.toString() adds the exception class and message after the fixed text.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * serializeNulls makes Gson write null request fields as JSON null instead of omitting them.
     * Retrofit's builder throws IllegalArgumentException when baseUrl does not end in "/".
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
        // The callbacks read this field when the reply arrives, so setting it after sendRequest
        // but before the reply still takes effect.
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
