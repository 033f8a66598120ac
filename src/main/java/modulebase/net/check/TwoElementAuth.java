/*
 * Runs a two-element authentication call. initRequest creates a VarifyTwoReq carrying the
 * auth.two.element service name, callers fill it through getRequest, and sendRequest sends it
 * through CheckApi.verifyTwo with the base class's headers. The decoded CheckIsSuccessRes goes to
 * the single listener set by setListener. A null body or a transport failure gives that listener a
 * fixed error message instead.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.VarifyTwoReq;
import modulebase.net.res.check.CheckIsSuccessRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

/**
 * 两要素认证
 */
public class TwoElementAuth extends BaseRequest {

    public TwoElementAuth(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private VarifyTwoReq request;
    private TwoElementAuthListener listener;

    @Override
    protected void initRequest() {
        request = new VarifyTwoReq();
        request.service = "smarthos.sign.user.auth.two.element";
        setRequest(request);
    }

    /**
     * Returns null until initRequest has run; the caller's field values on this object are what
     * the send serializes.
     */
    public VarifyTwoReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Builds a new Retrofit on ApiConfig.baseUrl for each send and ignores the retrofit and
        // tag arguments.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).verifyTwo(getHeaders(), request).enqueue(new Callback<CheckIsSuccessRes>() {
            @Override
            public void onResponse(Call<CheckIsSuccessRes> call, Response<CheckIsSuccessRes> response) {
                // A null body covers Retrofit's non-2xx replies and empty replies; both fall
                // through to onError.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<CheckIsSuccessRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                    // Logging follows the listener call, so an exception thrown by onError skips
                    // it.
                    Log.e("服务器繁忙，请稍后再试 ", JsonUtil.toJson(t));
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // serializeNulls keeps null request fields in the JSON as null rather than dropping them.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(TwoElementAuthListener listener) {
        this.listener = listener;
    }

    public interface TwoElementAuthListener {
        /**
         * result is the CheckIsSuccessRes body as Object; implementers cast it.
         */
        void onSuccess(Object result);

        void onError(String msg);
    }
}
