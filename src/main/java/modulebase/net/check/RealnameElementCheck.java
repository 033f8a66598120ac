/*
 * Submits a real-name element check. initRequest creates a CheckIsVipReq with the realname.element
 * service and registers it with the base class, and sendRequest posts it asynchronously with the
 * base class's headers, decoding a VarifyTwoRes. The outcome goes to one listener as either the
 * body or a fixed error text. No getter exposes the request here, so within this class only its
 * service name is set.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckIsVipReq;
import modulebase.net.res.check.VarifyTwoRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

/**
 * 实名要素校验
 */
public class RealnameElementCheck extends BaseRequest {

    public RealnameElementCheck(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private CheckIsVipReq request;
    /**
     * Null by default; with no listener, every reply and failure is discarded.
     */
    private RealnameElementListener listener;

    @Override
    protected void initRequest() {
        request = new CheckIsVipReq();
        request.service = "smarthos.sign.user.realname.element";
        setRequest(request);
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Sent through CheckApi.verifyVip and decoded as VarifyTwoRes. The retrofit and tag
        // arguments are unused.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).verifyVip(getHeaders(), request).enqueue(new Callback<VarifyTwoRes>() {
            @Override
            public void onResponse(Call<VarifyTwoRes> call, Response<VarifyTwoRes> response) {
                // Requires both a listener and a non-null body; a null body, which Retrofit
                // returns for non-2xx statuses, is reported as the generic error.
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
                    // JsonUtil serializes the throwable for the log; this runs only when a
                    // listener is set.
                    Log.e("服务器繁忙，请稍后再试 ", JsonUtil.toJson(t));
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // Nulls are serialized so absent request fields reach the server as JSON null rather than
        // being left out.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(RealnameElementListener listener) {
        this.listener = listener;
    }

    public interface RealnameElementListener {
        /**
         * result holds the VarifyTwoRes body typed as Object.
         */
        void onSuccess(Object result);

        void onError(String msg);
    }
}
