/*
 * Fetches register-reminder tips and reports them to a TipsListener. It borrows SubmitAdviceReq as
 * the body type, with only the reminder service name set, and offers no getter for further fields.
 * sendRequest builds its own Retrofit client on ApiConfig.baseUrl, enqueues registerTips and maps
 * the reply to onSuccess or onError.
 */
package dranodor.net.advice;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.advice.SubmitAdviceReq;
import dranodor.net.res.advice.RegisterTipsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterTipsRequest extends BaseRequest {

    private TipsListener listener;
    private SubmitAdviceReq request;

    public RegisterTipsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // Same body type as the advice submit call; here only the service name is filled in.
        request = new SubmitAdviceReq();
        request.service = "smarthos.register.reminder.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {
        // Ignores the retrofit argument and creates a client per send from ApiConfig.baseUrl.
        Retrofit client = createRetrofit(ApiConfig.baseUrl);
        AdviceApi api = client.create(AdviceApi.class);

        api.registerTips(getHeaders(), request).enqueue(new Callback<RegisterTipsRes>() {
            @Override
            public void onResponse(Call<RegisterTipsRes> call, Response<RegisterTipsRes>
                    response) {
                // A non-null RegisterTipsRes is treated as success without inspecting it. A null
                // body, as on non-2xx statuses, goes to onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<RegisterTipsRes> call, Throwable t) {
                // Errors are reported and logged only if a listener is set; otherwise the failure
                // passes unnoticed.
                if (listener != null) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    Log.e("Throwable " + request.service + " ", t.toString());
                }
            }
        });
    }

    /**
     * The Gson instance writes null fields explicitly into the request JSON.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * onSuccess delivers the RegisterTipsRes body as an Object.
     */
    public interface TipsListener {
        void onSuccess(Object o);

        void onError(String err);
    }

    /**
     * Setting null means neither success nor error is delivered.
     */
    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

}
