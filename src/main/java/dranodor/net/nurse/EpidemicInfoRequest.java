/*
 * Requests epidemic information and passes the reply to a listener. initRequest creates a
 * ServiceCountReq, sets only its service name and registers it. With no getter, this class adds
 * nothing else to the body. sendRequest posts it with getHeaders() to
 * NurseApi.getDiseaseController and maps the outcome to onSuccess or onError.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.DiseaseControllerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 疾病防控
 */
public class EpidemicInfoRequest extends BaseRequest{
    /**
     * Private and without a getter, so it is sent exactly as initRequest built it.
     */
    private ServiceCountReq request;

    public EpidemicInfoRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.epidemic.info";
        this.setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        // The reply is parsed into DiseaseControllerRes, which onSuccess then receives typed as
        // Object.
        Call<DiseaseControllerRes> call = api.getDiseaseController(this.getHeaders(), this.request);
        call.enqueue(new Callback<DiseaseControllerRes>() {
            @Override
            public void onResponse(Call<DiseaseControllerRes> call, Response<DiseaseControllerRes> response) {
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DiseaseControllerRes> call, Throwable t) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }


    public Retrofit createRetrofit(String url) {
        // Any ServiceCountReq field still null goes out as a JSON null key instead of being
        // omitted.
        Gson gson = new GsonBuilder()
                .serializeNulls() //配置null为有效的数值
                .create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Qualifying with the class name refers to the same nested interface that a plain
     * ResultCallback would.
     */
    private EpidemicInfoRequest.ResultCallback listener;


    public void setListener(EpidemicInfoRequest.ResultCallback listener) {
        this.listener = listener;
    }

    public interface ResultCallback {
        void onSuccess(Object response);

        void onError(String errorMsg);
    }
}
