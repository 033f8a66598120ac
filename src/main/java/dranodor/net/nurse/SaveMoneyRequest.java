/*
 * Submits a reward amount and reports the server's reply to a listener. initRequest creates a
 * MoneyReq with the reward-save service name and registers it, and callers fill it through
 * getRequest. sendRequest posts it with getHeaders() to NurseApi.saveMoney. The asynchronous
 * callback gives the SaveMoneyRes to onSuccess, or a fixed message to onError.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.res.nurse.SaveMoneyRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 小费提交金额
 */

public class SaveMoneyRequest extends BaseRequest {
    private MoneyReq request;

    public SaveMoneyRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new MoneyReq();
        request.service = "smarthos.home.reward.order.doc.nurse.save";
        this.setRequest(request);
    }

    /**
     * Callers fill fields on this object before sending. It is null until initRequest has run.
     */
    public MoneyReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        // The body is the MoneyReq as it stands when this line runs, so field changes made later
        // do not affect this call.
        Call<SaveMoneyRes> call = api.saveMoney(this.getHeaders(), this.request);
        call.enqueue(new Callback<SaveMoneyRes>() {
            @Override
            public void onResponse(Call<SaveMoneyRes> call, Response<SaveMoneyRes> response) {
                // Any parsed body counts as success here; a non-2xx status yields a null body and
                // goes to onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<SaveMoneyRes> call, Throwable t) {
                // The request may or may not have reached the server when this runs; the caller
                // only gets the fixed message.
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }


    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .serializeNulls() //配置null为有效的数值
                .create();
        // Only the Gson converter is added and no call adapter, so NurseApi methods return plain
        // Call objects.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Null until setListener runs; it is read each time a callback fires.
     */
    private ResultCallback listener;


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public interface ResultCallback {
        void onSuccess(Object response);

        void onError(String errorMsg);
    }



}
