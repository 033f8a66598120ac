/*
 * Fetches the body-check questionnaire history list and passes the result to a registered
 * listener. initRequest creates the BodyCheckHisReq with the service name, and getRequest exposes
 * it for callers to fill. sendRequest posts it with the base headers through
 * NurseApi.getBodyCheckHistory. The listener field links setListener to the callbacks that fire
 * later.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.BodyCheckHisReq;
import dranodor.net.res.nurse.BodyCheckHisRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BodyCheckHistoryRequest extends BaseRequest {
    /**
     * sendRequest sends this same object, so values set on it carry over to every later send until
     * initRequest replaces it.
     */
    private BodyCheckHisReq request;

    public BodyCheckHistoryRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new BodyCheckHisReq();
        request.service = "smarthos.home.examination.questioinaire.history.list";
        this.setRequest(request);
    }

    public BodyCheckHisReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        Call<BodyCheckHisRes> call = api.getBodyCheckHistory(this.getHeaders(), this.request);
        call.enqueue(new Callback<BodyCheckHisRes>() {
            @Override
            public void onResponse(Call<BodyCheckHisRes> call, Response<BodyCheckHisRes> response) {
                // A null listener and a null body (non-2xx status or empty reply) both skip
                // onSuccess, but only a null body with a listener present reaches onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<BodyCheckHisRes> call, Throwable t) {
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
     * onSuccess receives Object, so callers cast it to BodyCheckHisRes, the type the call was
     * declared with.
     */
    public interface ResultCallback {
        void onSuccess(Object response);

        void onError(String errorMsg);
    }

}
