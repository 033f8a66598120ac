/*
 * Queries the check-in questionnaire list, or its detail after switchToDetail, and reports to a
 * listener. initRequest builds one CheckInQusReq with the list service name and registers it.
 * switchToDetail only rewrites that name, so both variants go through NurseApi.checkInQuestions
 * and parse into CheckInQueRes. sendRequest posts the object with getHeaders() and routes the
 * asynchronous outcome to onSuccess or onError.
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
 * 查询入院问卷
 */

public class CheckInQusListRequest extends BaseRequest {
    /**
     * Shared by getRequest, switchToDetail and sendRequest, so the service name it holds at send
     * time decides whether the list or the detail is fetched.
     */
    private CheckInQusReq request;

    public CheckInQusListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CheckInQusReq();
        request.service = "smarthos.home.examination.questioinaire.list";
        this.setRequest(request);
    }

    /**
     * Rewrites the service name on the same object, so later sends fetch the detail instead of the
     * list. Call it after initRequest, because request is null before that. Nothing here switches
     * it back.
     */
    public void switchToDetail() {
        request.service = "smarthos.home.examination.questioinaire.detail";
    }

    public CheckInQusReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        // The body is this.request as it stands at this moment, so a switchToDetail made before
        // this line changes what is fetched.
        Call<CheckInQueRes> call = api.checkInQuestions(this.getHeaders(), this.request);
        call.enqueue(new Callback<CheckInQueRes>() {
            @Override
            public void onResponse(Call<CheckInQueRes> call, Response<CheckInQueRes> response) {
                if (listener != null && response.body() != null) {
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

    private ResultCallback listener;


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Declared inside this class, so a ResultCallback of another request class is a different type
     * and cannot be passed to setListener here.
     */
    public interface ResultCallback {
        void onSuccess(Object response);

        void onError(String errorMsg);
    }



}
