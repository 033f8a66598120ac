/*
 * Sends an advice-feedback save call and reports the outcome to a SubmitListener. initRequest
 * creates the body once, and callers fill it through getRequest. sendRequest then builds its own
 * Retrofit client on ApiConfig.baseUrl, enqueues the call and maps the reply to onSuccess or
 * onError.
 */
package dranodor.net.advice;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.advice.SubmitAdviceReq;
import dranodor.net.res.advice.AdviceListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdviceSubmitRequest extends BaseRequest {

    private SubmitListener listener;
    private SubmitAdviceReq request;

    public AdviceSubmitRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // This single body instance is what gets sent, so fields set through getRequest apply to
        // the next send.
        request = new SubmitAdviceReq();
        request.service = "smarthos.system.advice.feedback.save";
        setRequest(request);
    }

    public SubmitAdviceReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {
        // The retrofit argument is ignored. A new client is built on every send from
        // ApiConfig.baseUrl using the null-serializing Gson below.
        Retrofit client = createRetrofit(ApiConfig.baseUrl);
        AdviceApi api = client.create(AdviceApi.class);

        api.submitAdvice(getHeaders(), request).enqueue(new Callback<AdviceListRes>() {
            @Override
            public void onResponse(Call<AdviceListRes> call, Response<AdviceListRes>
                    response) {
                // Any non-null body counts as success, whatever result code it carries. Retrofit
                // gives a null body for non-2xx statuses, which falls through to onError with the
                // fixed message.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<AdviceListRes> call, Throwable t) {
                // With no listener set, a transport failure is neither reported nor logged.
                if (listener != null) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    Log.e("Throwable " + request.service + " ", t.toString());
                }
            }
        });
    }

    /**
     * serializeNulls makes unset request fields appear as JSON null instead of being omitted from
     * the body.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * onSuccess receives the AdviceListRes body typed as Object, so callers must cast it.
     */
    public interface SubmitListener {
        void onSuccess(Object o);

        void onError(String err);
    }

    /**
     * A null listener means both results are silently dropped.
     */
    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }
}
