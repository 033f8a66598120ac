/*
 * Fetches a reward money value and delivers the parsed MoneyRes to a ResultListener. initRequest
 * creates a MoneyReq with the reward-money service name, and callers fill it through getRequest.
 * sendRequest posts it through NurseApi.getMoney with the base-class headers. Success needs a
 * non-null body, and every other outcome goes to onError with one fixed message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.res.nurse.MoneyRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RewardMoney extends BaseRequest{

    /**
     * Read in both callbacks, so with no listener set the reply is discarded.
     */
    private RewardMoney.ResultListener listener;
    private MoneyReq request;

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String error);
    }

    public RewardMoney(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // A new object on each call, so fields set through a reference from an earlier getRequest
        // are dropped.
        request = new MoneyReq();
        request.service = "smarthos.home.reward.doc.nurse.money.get";
        setRequest(request);
    }

    /**
     * Null until initRequest runs. Fields set on it go out with the next send.
     */
    public MoneyReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are ignored, and a fresh Retrofit for ApiConfig.BASE_URL is
        // built on every send.
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        NurseApi service = retrofit.create(NurseApi.class);
        service.getMoney(getHeaders(), request).enqueue(new Callback<MoneyRes>() {
            @Override
            public void onResponse(Call<MoneyRes> call, Response<MoneyRes> response) {
                // A non-2xx status gives a null body in Retrofit, so it is reported the same way
                // as a network failure.
                if (listener != null && response.body() != null){
                    // Logs the whole reply as JSON at error level before the listener gets it.
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<MoneyRes> call, Throwable t) {
                if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){
        // serializeNulls writes null request fields as JSON null. No client is set, so Retrofit
        // uses a default OkHttpClient.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(RewardMoney.ResultListener listener) {
        this.listener = listener;
    }
}
