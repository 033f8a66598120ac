package food.module.app.net.manager;

import com.google.gson.JsonObject;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;
import modulebase.net.req.MBaseReq;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 订餐模块请求的公共部分：请求体（getRequest 后直接填字段）、service、返回类型和回调。
 * doRequest 发出；成功时 onSuccess(返回对象)，失败时 onFailure(提示)，都在主线程。
 */
public class FoodBaseRequest<Q extends MBaseReq> extends BaseRequest {

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String error);
    }

    interface FoodApi {
        @POST("./")
        Call<JsonObject> post(@HeaderMap Map<String, String> headerMap, @Body Object req);
    }

    private Q req;
    private Class<?> resClass;
    private Callback callback;

    protected FoodBaseRequest(Q req, String service, Class<?> resClass) {
        super(null);
        this.req = req;
        this.resClass = resClass;
        setService(service);
        setRequest(req);
    }

    @Override
    protected void initRequest() {
    }

    public Q getRequest() {
        return req;
    }

    protected void setService(String service) {
        req.setService(service);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<JsonObject> call = retrofit.create(FoodApi.class).post(getHeaders(), req);
        call.enqueue(new ApiCallback<JsonObject>(this, req) {
            @Override
            public Object parseResponse(Response<JsonObject> response) {
                return RetrofitManager.GSON.fromJson(response.body(), resClass);
            }
        });
    }

    @Override
    public void postResult(int what, Object data, String msg, String tag) {
        if (callback == null) {
            return;
        }
        if (what == ApiCallback.WHAT_SUCCEED) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(msg);
        }
    }
}
