/*
 * Fetches the service protocol text and reports it to a listener. initRequest creates a
 * ServiceCountReq with the protocol service name and registers it. There is no getter, so only
 * that name is set here. sendRequest posts it with getHeaders() to NurseApi.getServiceTip and
 * hands the ServiceTipRes, or a fixed message, to the listener.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.ServiceTipRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceProtocolRequest extends BaseRequest{
    /**
     * Not exposed outside the class, so every send posts the object exactly as initRequest built
     * it.
     */
    private ServiceCountReq request;

    public ServiceProtocolRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.service.protocal";
        this.setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        // The reply is parsed into ServiceTipRes, which onSuccess then receives as Object.
        Call<ServiceTipRes> call = api.getServiceTip(this.getHeaders(), this.request);
        call.enqueue(new Callback<ServiceTipRes>() {
            @Override
            public void onResponse(Call<ServiceTipRes> call, Response<ServiceTipRes> response) {
                // If no listener is set, the body is neither logged nor delivered.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ServiceTipRes> call, Throwable t) {
                // Network and parse errors both end here, reported only through the fixed message.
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
     * Shared by setListener and both callbacks, and read when each callback fires.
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
