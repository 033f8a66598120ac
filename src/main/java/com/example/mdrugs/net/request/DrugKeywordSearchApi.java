/*
 * Runs a keyword search for drugs. initRequest prepares a DrugSearchListReq with the keyword-query
 * service name, and the caller fills it through getRequest before sending. sendRequest calls
 * DrugService.searchDrugKeywords on a new Retrofit built for ApiConfig.BASE_URL. A
 * DrugKeySearchListRes body is passed to the listener's onSuccess; a null body or a failure calls
 * onError.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugSearchListReq;
import com.example.mdrugs.net.res.DrugKeySearchListRes;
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
 * 关键字搜索药品
 */
public class DrugKeywordSearchApi extends BaseRequest {

    /**
     * DrugQueryListApi uses this same request type and differs only in its service value and
     * endpoint.
     */
    private DrugSearchListReq request;

    public DrugKeywordSearchApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugSearchListReq();
        // This value, not the request class, tells the server to do a keyword search.
        request.service = "smarthos.drugs.keyword.query";
        setRequest(request);
    }

    public DrugSearchListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Headers come from getHeaders() on each send. The enqueue is asynchronous, so sendRequest
        // returns before any listener call.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).searchDrugKeywords(getHeaders(), request).enqueue(new Callback<DrugKeySearchListRes>() {
            @Override
            public void onResponse(Call<DrugKeySearchListRes> call, Response<DrugKeySearchListRes> response) {
                // Both a missing listener and a null body skip onSuccess. The busy-server error is
                // only raised when a listener exists.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugKeySearchListRes> call, Throwable throwable) {
                if (listener != null) {
                    // Unlike most of the sibling request classes, this failure path neither
                    // appends the throwable nor logs it, so the cause is lost.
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
        // serializeNulls applies to the outgoing DrugSearchListReq as well, so search fields left
        // unset are sent as explicit nulls.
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

    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
