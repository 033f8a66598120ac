/*
 * Requests the bank H5 page address. initRequest fills a BankReq with a fixed service name.
 * sendRequest posts that body through BankUrlService on its own Retrofit instance, built for
 * ApiConfig.bankUrl. The reply goes to an optional BankUrlCallback rather than through the base
 * class's callback path, so the callback must be set before the response arrives or the result is
 * dropped.
 */
package maccount.net.bank;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import maccount.net.req.construction_bank.BankReq;
import maccount.net.res.construction_bank.BankUrlRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * description：获取建设银行 H5 页面地址
 */

public class BankUrlRequest extends BaseRequest {
    /**
     * Body shared by initRequest and sendRequest; the same instance is also handed to the base
     * class through setRequest.
     */
    private BankReq request;

    /**
     * Null means nobody is listening, and both success and failure results are silently discarded.
     */
    private BankUrlCallback callback;

    public BankUrlRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new BankReq();
        request.service = "smarthos.home.ccb.h5";
        setRequest(request);
    }

    public BankReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        // 使用单独的地址，不走传入的 retrofit
        retrofit = buildRetrofit(ApiConfig.bankUrl);
        // A new Retrofit instance is built on every send, so nothing from the passed-in instance,
        // such as its base URL or converters, applies here.
        BankUrlService startService = retrofit.create(BankUrlService.class);
        Call<BankUrlRes> serviceCall = startService.requestBankUrl(getHeaders(), request);
        serviceCall.enqueue(new Callback<BankUrlRes>() {
            @Override
            public void onResponse(Call<BankUrlRes> call, Response<BankUrlRes> response) {
                Log.e("response = ", String.valueOf(response.body()));
                if (null != callback) {
                    // Any non-2xx HTTP status gets the generic busy message, while a 2xx response
                    // with an empty body still reaches onSuccess, as null.
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BankUrlRes> call, Throwable t) {
                if (null != callback) {
                    callback.onError("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    public Retrofit buildRetrofit(String url) {
        // serializeNulls makes Gson write null fields of BankReq as explicit JSON nulls instead of
        // leaving them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setCallback(BankUrlCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess receives the raw BankUrlRes body typed as Object, so callers have to cast it
     * themselves.
     */
    public interface BankUrlCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
