package lib.biz.net.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckPHBReq;
import modulebase.net.res.check.CheckPHBRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 普惠保险的首页弹框配置（开关、标题、广告图、选项、图标链接），结果交给 Callback
 */
public class PhbRequest extends BaseRequest {

    public interface Callback {
        /**
         * @param obj CheckPHBRes
         */
        void onSuccess(Object obj);

        void onFailure(String msg);
    }

    interface PhbApi {
        @POST("./")
        Call<CheckPHBRes> getConfig(@HeaderMap Map<String, String> headerMap, @Body CheckPHBReq data);
    }

    private CheckPHBReq req;
    private Callback callback;

    public PhbRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new CheckPHBReq();
        req.service = "smarthos.user.insurance.puhuibao.popup";
        setRequest(req);
    }

    public CheckPHBReq getReq() {
        return req;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit own = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
        own.create(PhbApi.class).getConfig(getHeaders(), req).enqueue(new retrofit2.Callback<CheckPHBRes>() {
            @Override
            public void onResponse(Call<CheckPHBRes> call, Response<CheckPHBRes> response) {
                if (callback == null) {
                    return;
                }
                if (response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(ApiCallback.MSG_BUSY);
                }
            }

            @Override
            public void onFailure(Call<CheckPHBRes> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(ApiCallback.MSG_BUSY);
                }
            }
        });
    }
}
