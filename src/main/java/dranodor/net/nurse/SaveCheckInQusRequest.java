/*
 * Submits a filled check-in questionnaire and reports the server's reply to a listener.
 * initRequest creates a SaveCheckInQusReq with the save service name and registers it, and callers
 * set its fields through getRequest before sending. sendRequest posts it to
 * NurseApi.saveCheckInQuestions with getHeaders(). It then gives the SaveCheckInQueRes, or a fixed
 * error message, to the listener.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.SaveCheckInQusReq;
import dranodor.net.res.nurse.SaveCheckInQueRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 保存入院问卷
 */

public class SaveCheckInQusRequest extends BaseRequest {
    /**
     * The object that is sent. It is null until initRequest has run, so getRequest() returns null
     * before that.
     */
    private SaveCheckInQusReq request;

    public SaveCheckInQusRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new SaveCheckInQusReq();
        request.service = "smarthos.home.acd.questioinaire.save";
        this.setRequest(request);
    }

    public SaveCheckInQusReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        // This sends the object that callers filled through getRequest, with the headers supplied
        // by BaseRequest.
        Call<SaveCheckInQueRes> call = api.saveCheckInQuestions(this.getHeaders(), this.request);
        call.enqueue(new Callback<SaveCheckInQueRes>() {
            @Override
            public void onResponse(Call<SaveCheckInQueRes> call, Response<SaveCheckInQueRes> response) {
                // onSuccess fires for any parsed body; its content is not inspected here, so any
                // status it carries is left to the caller to check.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<SaveCheckInQueRes> call, Throwable t) {
                // Nothing is retried here, so after a failed save the caller only sees the message
                // and must send again.
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }


    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .serializeNulls() //配置null为有效的数值
                .create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Read at callback time; with no listener, a completed save gives no notice at all.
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
