package modulebase.net.manager;

import com.google.gson.JsonObject;
import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 整个应答按 resClass 解析的请求：请求体 req（newReq() 建好，或构造时给出）以 JSON 发出，doRequest
 * 发送；解析后的应答（含 code、msg）在主线程交给 onReply，网络失败、空应答或解析不了时交给
 * onFail("服务器繁忙，请稍后再试")。
 */
public abstract class TypedRequest<Q extends MBaseReq> extends BaseRequest {

    interface Api {
        @POST("./")
        Call<JsonObject> post(@HeaderMap Map<String, String> headers, @Body Object req);
    }

    protected Q req;
    private final Class<?> resClass;

    /**
     * 请求体由 newReq() 建
     */
    protected TypedRequest(HttpConfig httpConfig, Class<?> resClass) {
        super(httpConfig);
        this.resClass = resClass;
    }

    /**
     * 请求体给定
     */
    protected TypedRequest(Q req, Class<?> resClass) {
        super(null);
        this.req = req;
        this.resClass = resClass;
        setRequest(req);
    }

    /**
     * 新建请求体并设 service（请求体由构造给出时不用）
     */
    protected Q newReq() {
        return null;
    }

    protected abstract void onReply(Object res);

    protected abstract void onFail(String msg);

    @Override
    protected void initRequest() {
        req = newReq();
        if (req != null) {
            setRequest(req);
        }
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(Api.class).post(getHeaders(), req).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Object res = null;
                try {
                    if (response.body() != null) {
                        res = RetrofitManager.GSON.fromJson(response.body(), resClass);
                    }
                } catch (RuntimeException e) {
                    res = null;
                }
                if (res == null) {
                    onFail(ApiCallback.MSG_BUSY);
                } else {
                    onReply(res);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                onFail(ApiCallback.MSG_BUSY);
            }
        });
    }
}
