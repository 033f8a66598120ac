/*
 * Saves a drug evaluation. initRequest prepares a DrugSaveEvaluateReq tagged with the
 * evaluation-save service, and the caller fills it through getRequest. sendRequest posts it
 * through DrugService.saveEvaluate. The reply is parsed as DrugDetailsRes and handed to the
 * listener, and a null body or a network failure becomes an onError message.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugSaveEvaluateReq;
import com.example.mdrugs.net.res.DrugDetailsRes;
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
 * 保存评论
 */
public class DrugSaveEvaluateApi extends BaseRequest {

    /**
     * Unlike most of the sibling requests, this uses its own request type, DrugSaveEvaluateReq.
     */
    private DrugSaveEvaluateReq request;

    public DrugSaveEvaluateApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugSaveEvaluateReq();
        // The server uses this value to pick the save-evaluation operation.
        request.service = "smarthos.drugs.evaluation.save";
        setRequest(request);
    }

    public DrugSaveEvaluateReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The response is parsed into DrugDetailsRes, the same type the drug-detail call uses.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).saveEvaluate(getHeaders(), request).enqueue(new Callback<DrugDetailsRes>() {
            @Override
            public void onResponse(Call<DrugDetailsRes> call, Response<DrugDetailsRes> response) {
                // Success needs a listener and a non-null body. A null body with a listener gives
                // the busy-server error.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugDetailsRes> call, Throwable throwable) {
                if (listener != null) {
                    // The failure cause is passed on through throwable.toString() and also written
                    // to the log.
                    listener.onError("服务器繁忙，请稍后再试" + throwable.toString());
                    Log.e("Throwable ", throwable.toString());
                }
            }
        });
    }

    /**
     * 请注意，这里实例化gson使用了serializeNulls，
     * 否则Map集合中的空值是不会加入到json输出对象中
     */
    public Retrofit createRetrofit(String baseUrl) {
        // With serializeNulls, evaluation fields left null are sent as explicit JSON nulls.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();

    }

    /**
     * onSuccess delivers the body as Object, so the caller casts it to DrugDetailsRes.
     */
    public interface ResultListener {

        void onSuccess(Object o);

        void onError(String msg);
    }

    /**
     * Only one listener is kept; calling setListener again replaces it.
     */
    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
