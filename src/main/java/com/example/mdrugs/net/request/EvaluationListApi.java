/*
 * Loads every evaluation of a drug. initRequest registers a DrugDetailsReq with the
 * evaluation-list service name, and callers set the drug fields through getRequest. sendRequest
 * posts it with getHeaders() through DrugService.getEvaluationList. The DrugAllEvaluationRes reply
 * is handed to the listener's onSuccess as an Object, while an empty body or a transport failure
 * produces onError with a fixed busy message.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAllEvaluationRes;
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
 * 获取药品所有的评论列表接口
 */
public class EvaluationListApi extends BaseRequest {

    /**
     * Null before initRequest. The same request class serves details, cart and order calls
     * elsewhere, so only the service string marks this as an evaluation query.
     */
    private DrugDetailsReq request;
    /**
     * With no listener, outcomes are dropped after logging.
     */
    private Listener listener;

    public EvaluationListApi(HttpConfig config){
        super(config);
    }

    @Override
    protected void initRequest() {
        request=new DrugDetailsReq();
        // Because every endpoint shares the "./" path, this string alone chooses the
        // evaluation-list operation.
        request.service="smarthos.drugs.evaluation.list";
        setRequest(request);
    }

    public DrugDetailsReq getRequest(){
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are unused. A fresh Retrofit is built on
        // ApiConfig.baseUrl each time, and the reply comes back asynchronously.
        buildRetrofit(ApiConfig.baseUrl).create(DrugService.class).getEvaluationList(getHeaders(),request).enqueue(new Callback<DrugAllEvaluationRes>() {
            @Override
            public void onResponse(Call<DrugAllEvaluationRes> call, Response<DrugAllEvaluationRes> response) {
                // Retrofit returns a null body for non-2xx statuses, so server errors look the
                // same as an empty reply and lose their status code.
                if (listener != null && response.body() != null) {
                    // The reply is turned back into JSON purely for this error-level log line.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugAllEvaluationRes> call, Throwable t) {
                if (listener != null) {
                    // The listener receives the fixed text with t.toString() appended, which adds
                    // the exception class and message.
                    listener.onError("服务器繁忙，请稍后再试" + t.toString());
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    /**
     * serializeNulls writes null request fields as explicit JSON nulls. Retrofit's builder throws
     * if baseUrl lacks a trailing "/".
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
        // Read at reply time, so the last listener set before the reply arrives is the one called.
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
