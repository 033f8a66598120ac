/*
 * Fetches the list of advice types and hands the result to a TypeListener. initRequest sets only
 * the service name on a plain MBaseReq, and no getter exposes the body. sendRequest builds a fresh
 * Retrofit client on ApiConfig.baseUrl, enqueues the call and routes the reply to onSuccess or
 * onError.
 */
package dranodor.net.advice;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.MBaseReq;

import dranodor.net.res.advice.GetAdviceTypeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdviceTypeRequest extends BaseRequest {

    private TypeListener listener;
    private MBaseReq request;

    public AdviceTypeRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // No accessor exposes this body, so the service name set here is the only field this class
        // assigns.
        request = new MBaseReq();
        request.service = "smarthos.system.advice.type.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {
        // The retrofit argument is not used. A new client with null-serializing Gson is created
        // per send.
        Retrofit client = createRetrofit(ApiConfig.baseUrl);
        AdviceApi api = client.create(AdviceApi.class);

        api.getAdviceTypes(getHeaders(), request).enqueue(new Callback<GetAdviceTypeRes>() {
            @Override
            public void onResponse(Call<GetAdviceTypeRes> call, Response<GetAdviceTypeRes>
                    response) {
                // A present body is passed on as success without any check of its contents. A null
                // body, as for non-2xx statuses, reports the fixed error text.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onFailure(Call<GetAdviceTypeRes> call, Throwable t) {
                // Both the error callback and the log line are skipped when no listener is
                // registered.
                if (listener != null) {
                    listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    Log.e("Throwable " + request.service + " ", t.toString());
                }
            }
        });
    }

    /**
     * serializeNulls keeps null-valued fields in the JSON instead of dropping them.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * onSuccess is given the GetAdviceTypeRes body as an Object.
     */
    public interface TypeListener {
        void onSuccess(Object o);

        void onError(String err);
    }

    /**
     * Replaces any earlier listener; passing null stops delivery of results.
     */
    public void setListener(TypeListener listener) {
        this.listener = listener;
    }
}
