/*
 * Asks the server for the pneumonia questionnaire switch and reports the reply to a listener.
 * initRequest creates a ServiceCountReq carrying the switch service name and registers it. There
 * is no getter, so callers cannot add fields. sendRequest posts it with getHeaders() to
 * NurseApi.getDiseaseQsSwitch, and the callback delivers a DiseaseQsSwitchRes or a fixed error
 * message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 查询肺炎问卷开关
 */
public class PneumoniaSwitchRequest extends BaseRequest {
    /**
     * Set once in initRequest and sent unchanged on every call.
     */
    private ServiceCountReq request;

    public PneumoniaSwitchRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.pneumonia.switch";
        this.setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        // The reply is parsed into DiseaseQsSwitchRes; reading the switch value from it is left to
        // the listener.
        Call<DiseaseQsSwitchRes> call = api.getDiseaseQsSwitch(this.getHeaders(), this.request);
        call.enqueue(new Callback<DiseaseQsSwitchRes>() {
            @Override
            public void onResponse(Call<DiseaseQsSwitchRes> call, Response<DiseaseQsSwitchRes> response) {
                // A missing body, from a non-2xx status or an empty reply, is reported the same
                // way as a network failure.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DiseaseQsSwitchRes> call, Throwable t) {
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
     * Shared between setListener and the asynchronous callbacks; if it is null, the reply is lost
     * without notice.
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
