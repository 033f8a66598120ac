package com.elvitec.pat.mhealthcare.net.manager;

import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;
import modulebase.net.req.MBaseReq;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 健康模块的请求：req 以 JSON 发出，整个应答按 resClass 解析后交给 onReply（主线程）；
 * 网络失败或解析不了时交给 onFail("服务器繁忙，请稍后再试")。
 */
public abstract class HealthRequest<Q extends MBaseReq> extends BaseRequest {

    protected Q req;
    private final Class<?> resClass;

    protected HealthRequest(HttpConfig httpConfig, Class<?> resClass) {
        super(httpConfig);
        this.resClass = resClass;
    }

    /**
     * 新建请求体并设 service
     */
    protected abstract Q newReq();

    protected abstract void onReply(Object res);

    protected abstract void onFail(String msg);

    @Override
    protected void initRequest() {
        req = newReq();
        setRequest(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(Api.class).post(getHeaders(), req).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Object res = null;
                try {
                    if (response.body() != null) {
                        res = RetrofitManager.GSON.fromJson(response.body().string(), resClass);
                    }
                } catch (Exception e) {
                    res = null;
                }
                if (res == null) {
                    onFail(ApiCallback.MSG_BUSY);
                } else {
                    onReply(res);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onFail(ApiCallback.MSG_BUSY);
            }
        });
    }

    interface Api {
        @POST("./")
        Call<ResponseBody> post(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
    }
}
