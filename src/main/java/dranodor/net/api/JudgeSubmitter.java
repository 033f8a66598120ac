/*
 * Submits an order evaluation by posting an AddJudgeReq through NurseApi.submitJudge. Callers fill
 * the request returned by getRequest, set a JudgeCallback and trigger sending. The DiseaseRes
 * reply goes to onSuccess when it has a body, and onError gets one fixed message otherwise, or
 * when the call fails.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddJudgeReq;
import dranodor.net.res.nurse.DiseaseRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：提交评价
 * 详情：提交评价
 */

public class JudgeSubmitter extends BaseRequest {

    private AddJudgeReq request;
    private JudgeCallback callback;

    public JudgeSubmitter(HttpConfig config) {
        super(config);

    }

    @Override
    protected void initRequest() {
        // No method here changes this service name, so every submission from this class uses it.
        request = new AddJudgeReq();
        request.service = "smarthos.home.order.next.evaluation.save";
        setRequest(request);
    }

    /**
     * Returns the instance created in initRequest, and is null before that. The fields set on it
     * are what submitJudge sends.
     */
    public AddJudgeReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments are not used here. The call is always built against
        // ApiConfig.baseUrl.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).submitJudge(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // A body-less response, for example a non-success HTTP status under Retrofit, is
                // reported exactly like a network failure. Without a callback, nothing is
                // reported.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DiseaseRes> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(JudgeCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess passes the DiseaseRes body as Object, and onError receives only the fixed message,
     * never the cause.
     */
    public interface JudgeCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
