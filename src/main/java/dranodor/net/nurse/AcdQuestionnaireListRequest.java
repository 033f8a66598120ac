/*
 * Queries the ACD questionnaire list and reports the result to a listener. initRequest builds a
 * CheckInQusReq tagged with the service name and registers it through setRequest, and callers fill
 * it through getRequest. sendRequest posts it with getHeaders() to NurseApi.checkInQuestions. The
 * asynchronous callback then calls onSuccess with the parsed body, or onError with one fixed
 * message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.CheckInQusReq;
import dranodor.net.res.nurse.CheckInQueRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 问卷列表查询
 */

public class AcdQuestionnaireListRequest extends BaseRequest {
    /**
     * Same request type, API method and response type as CheckInQusListRequest. Only the service
     * name set in initRequest differs.
     */
    private CheckInQusReq request;

    public AcdQuestionnaireListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CheckInQusReq();
        request.service = "smarthos.home.acd.questioinaire.list";
        this.setRequest(request);
    }

    /**
     * Fields set on this object before sending go into the body. It returns null until initRequest
     * has run.
     */
    public CheckInQusReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        Call<CheckInQueRes> call = api.checkInQuestions(this.getHeaders(), this.request);
        // enqueue returns at once, and Retrofit later runs exactly one of onResponse or onFailure,
        // on the Android main thread by default.
        call.enqueue(new Callback<CheckInQueRes>() {
            @Override
            public void onResponse(Call<CheckInQueRes> call, Response<CheckInQueRes> response) {
                // Retrofit gives a null body for a non-2xx status, so server errors land in the
                // else branch with the same message as a network failure.
                if (listener != null && response.body() != null) {
                    // A default Gson is used for logging, so null fields are left out of the
                    // logged text even though the request side serializes them.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<CheckInQueRes> call, Throwable t) {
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
     * Read when a callback fires, not when the request is sent, so a listener set after
     * sendRequest still gets the outcome; if it is null, the outcome is dropped.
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
