/*
 * Requests a list of drugs. initRequest builds a DrugSearchListReq with the list-query service
 * name, and the caller fills in search fields through getRequest. sendRequest posts it through
 * DrugService.searchDrugs. A non-null DrugSearchListRes is handed to onSuccess; a null body or a
 * failure is reported through onError.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugSearchListReq;
import com.example.mdrugs.net.res.DrugSearchListRes;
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

/**
 * 查询药品列表
 */
public class DrugQueryListApi extends BaseRequest {

    /**
     * Same request type as DrugKeywordSearchApi; the service value and endpoint set the two apart.
     */
    private DrugSearchListReq request;

    public DrugQueryListApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugSearchListReq();
        // The server routes on this value to the drug list query.
        request.service = "smarthos.drugs.query.list";
        setRequest(request);
    }

    public DrugSearchListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The Retrofit argument is unused; a new instance built with the null-serializing Gson
        // sends the request with getHeaders().
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).searchDrugs(getHeaders(), request).enqueue(new Callback<DrugSearchListRes>() {
            @Override
            public void onResponse(Call<DrugSearchListRes> call, Response<DrugSearchListRes> response) {
                // When the listener is null, neither branch calls anything.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugSearchListRes> call, Throwable throwable) {
                if (listener != null) {
                    // This failure path gives only the fixed message, without the throwable, and
                    // writes nothing to the log.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    /**
     * 请注意，这里实例化gson使用了serializeNulls，
     * 否则Map集合中的空值是不会加入到json输出对象中
     */
    public Retrofit createRetrofit(String baseUrl) {
        // Nulls in the search request are kept in the JSON body instead of being dropped.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();

    }

    public interface ResultListener {

        void onSuccess(Object o);

        void onError(String msg);
    }

    /**
     * If this is replaced before the response arrives, the new listener receives the result.
     */
    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
