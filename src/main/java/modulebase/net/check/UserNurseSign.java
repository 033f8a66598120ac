/*
 * Submits a signature between a user and a nurse. initRequest creates a SignNameReq with the
 * userandnurse.sign service name and registers it with the base class, and callers fill it through
 * getRequest. sendRequest then posts it through CheckApi.signName with the base class's headers.
 * The decoded VarifyTwoRes, or a fixed error text, goes to the one listener set by setListener.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.SignNameReq;
import modulebase.net.res.check.VarifyTwoRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

/**
 * 用户与护士签名
 */
public class UserNurseSign extends BaseRequest {

    public UserNurseSign(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private SignNameReq request;
    private UserNurseSignListener listener;

    @Override
    protected void initRequest() {
        request = new SignNameReq();
        request.service = "smarthos.user.userandnurse.sign";
        setRequest(request);
    }

    /**
     * Null before initRequest runs; the object returned is the one sendRequest later serializes,
     * so set its fields before sending.
     */
    public SignNameReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters are ignored. The call always targets ApiConfig.baseUrl
        // through a new Retrofit.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).signName(getHeaders(), request).enqueue(new Callback<VarifyTwoRes>() {
            @Override
            public void onResponse(Call<VarifyTwoRes> call, Response<VarifyTwoRes> response) {
                // The reply is logged and delivered only when both a listener and a body exist; a
                // null body, as for non-2xx statuses, becomes onError.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<VarifyTwoRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                    // Runs after onError and only when a listener is set, so failures without a
                    // listener leave no log.
                    Log.e("服务器繁忙，请稍后再试 ", JsonUtil.toJson(t));
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // serializeNulls puts unset request fields in the JSON as null.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(UserNurseSignListener listener) {
        this.listener = listener;
    }

    public interface UserNurseSignListener {
        void onSuccess(Object result);

        void onError(String msg);
    }
}
