/*
 * Requests the user agreement list by sending a CheckPrivateUrlReq, tagged with the agreement.list
 * service name, through CheckApi.checkPrivateUrl with the base class's headers. initRequest builds
 * and registers the request, and sendRequest posts it asynchronously. The CheckPrivateUrlRes body
 * or a fixed error text then reaches one listener. The request is not exposed by a getter, so this
 * class sets only its service name.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckPrivateUrlReq;
import modulebase.net.res.check.CheckPrivateUrlRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

/**
 * 获取用户协议列表
 */
public class UserAgreementList extends BaseRequest {

    public UserAgreementList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private CheckPrivateUrlReq request;
    /**
     * Checked on every callback; leaving it null drops both replies and failures without notice.
     */
    private UserAgreementListener listener;

    @Override
    protected void initRequest() {
        request = new CheckPrivateUrlReq();
        request.service = "smarthos.user.agreement.list";
        setRequest(request);
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments are unused. Each send builds a new Retrofit on
        // ApiConfig.baseUrl.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkPrivateUrl(getHeaders(), request).enqueue(new Callback<CheckPrivateUrlRes>() {
            @Override
            public void onResponse(Call<CheckPrivateUrlRes> call, Response<CheckPrivateUrlRes> response) {
                // Retrofit returns a null body for non-2xx statuses, so such replies are reported
                // as the same busy-server error as network failures.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<CheckPrivateUrlRes> call, Throwable t) {
                // The throwable is discarded; the listener only gets the fixed message.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // A fresh Gson and Retrofit are built per call; serializeNulls sends null fields
        // explicitly.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(UserAgreementListener listener) {
        this.listener = listener;
    }

    public interface UserAgreementListener {
        void onSuccess(Object result);

        void onError(String msg);
    }
}
