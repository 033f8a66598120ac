package com.example.mbjpy.net.manager;

import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;
import modulebase.net.req.MBaseReq;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 便捷配药各请求的共同部分：newRequest() 取请求体（子类建好并设好 service），setCallback 设回调，
 * doRequest() 发出；返回按子类给的类型解析，在主线程交给 Callback。
 */
public abstract class MDrugRequest<Q extends MBaseReq> extends BaseRequest {

    private Q req;
    private Class<?> resClass;
    private Callback callback;

    public MDrugRequest(HttpConfig httpConfig, Class<?> resClass) {
        super(httpConfig);
        this.resClass = resClass;
    }

    /**
     * 新建请求体并设好 service
     */
    protected abstract Q createReq();

    @Override
    protected void initRequest() {
        req = createReq();
        setRequest(req);
    }

    public Q newRequest() {
        return req;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(Api.class).post(getHeaders(), req).enqueue(new retrofit2.Callback<ResponseBody>() {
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
                if (callback == null) {
                    return;
                }
                if (res == null) {
                    callback.onFailure(ApiCallback.MSG_BUSY);
                } else {
                    callback.onSuccess(res);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(ApiCallback.MSG_BUSY);
                }
            }
        });
    }

    public interface Callback {
        /**
         * @param data 解析后的返回（子类给的类型）
         */
        void onSuccess(Object data);

        /**
         * 网络或解析失败
         */
        default void onFailure(String msg) {
        }
    }

    public interface Api {
        @POST("./")
        Call<ResponseBody> post(@HeaderMap Map<String, String> headers, @Body Object req);
    }
}
