package mroom.net.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import modulebase.net.manager.ApiConfig;
import modulebase.net.req.MBaseReq;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 直接回调监听器的请求（代开药人、快递包裹等）：把 req 以 JSON 发到 ApiConfig 的地址，
 * 整个应答体按 resClass 解析后交给 onResponse；网络失败或空应答给出"服务器繁忙，请稍后再试"。
 */
public abstract class ListenerRequest<T extends MBaseReq> {

    public static final String BUSY = "服务器繁忙，请稍后再试";

    interface Api {
        @POST("./")
        Call<ResponseBody> post(@Body RequestBody body);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    protected final T req;
    private final Class<?> resClass;

    protected ListenerRequest(T req, Class<?> resClass) {
        this.req = req;
        this.resClass = resClass;
    }

    /**
     * 应答体（resClass 的对象）
     */
    protected abstract void onResponse(Object res);

    protected abstract void onFailure(String msg);

    protected void send() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl).build();
        req.setToken(modulebase.net.manager.ApiUrls.getToken());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), GSON.toJson(req));
        retrofit.create(Api.class).post(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Object res = null;
                try {
                    if (response.body() != null) {
                        res = GSON.fromJson(response.body().string(), resClass);
                    }
                } catch (Exception e) {
                    res = null;
                }
                if (res == null) {
                    ListenerRequest.this.onFailure(BUSY);
                } else {
                    ListenerRequest.this.onResponse(res);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ListenerRequest.this.onFailure(BUSY);
            }
        });
    }
}
