/*
 * Looks up classification detail packages and reports the result to a listener. initRequest builds
 * a ServiceCountReq with the package service name and registers it with the base class, and
 * callers set fields through getRequest. sendRequest posts it with getHeaders() to
 * NurseApi.getServiceCount and expects a ServiceCountRes. The callback hands the body to onSuccess
 * or a fixed message to onError.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.ServiceCountRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClassificationPackageRequest extends BaseRequest {
    private ServiceCountReq request;

    public ClassificationPackageRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.classification.datail.package";
        this.setRequest(request);
    }

    /**
     * Fields set on the returned object before sending go into the body. It returns null until
     * initRequest has run.
     */
    public ServiceCountReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new Retrofit and a new NurseApi proxy are built from ApiConfig.BASE_URL on every send.
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        Call<ServiceCountRes> call = api.getServiceCount(this.getHeaders(), this.request);
        call.enqueue(new Callback<ServiceCountRes>() {
            @Override
            public void onResponse(Call<ServiceCountRes> call, Response<ServiceCountRes> response) {
                // The listener is checked before the body, so with no listener set nothing is
                // logged and nothing is reported.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ServiceCountRes> call, Throwable t) {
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
     * Null until setListener is called; replacing it while a call is in flight sends that call's
     * outcome to the new listener.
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
