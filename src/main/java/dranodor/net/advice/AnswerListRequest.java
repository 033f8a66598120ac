/*
 * Requests the answer list for advice feedback and reports to an AnswerListener. The
 * GetOrderListReq body is created in initRequest and exposed through getRequest so callers can
 * fill it before the send. sendRequest ignores the base class's Retrofit and builds one on
 * ApiConfig.baseUrl with null-serializing Gson. It enqueues the call and maps any non-null body to
 * onSuccess, and everything else to onError.
 */
package dranodor.net.advice;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.advice.AdviceListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnswerListRequest extends BaseRequest {

    private AnswerListener listener;
    private GetOrderListReq request;

    public AnswerListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // The GetOrderListReq type is reused here as the body; only its service name is set by
        // this class.
        request = new GetOrderListReq();
        request.service = "smarthos.system.advice.feedback.answer.list";
        setRequest(request);
    }

    /**
     * Returns the live body object, so changes made by the caller are sent as-is on the next
     * request.
     */
    public GetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {
        // A fresh client is built on each send, so the retrofit parameter has no effect.
        Retrofit client = createRetrofit(ApiConfig.baseUrl);
        client.create(AdviceApi.class).getAnswerList(getHeaders(), request).
                enqueue(new Callback<AdviceListRes>() {
                    @Override
                    public void onResponse(Call<AdviceListRes> call, Response<AdviceListRes> response) {
                        // Success depends only on the body being non-null. Server-side error codes
                        // inside an AdviceListRes still reach onSuccess.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else {
                            // A null body, which Retrofit returns for non-2xx responses, yields
                            // the same fixed message used for transport failures.
                            if (listener != null)
                                listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }

                    @Override
                    public void onFailure(Call<AdviceListRes> call, Throwable t) {
                        // The failure is logged together with the service name, but only when a
                        // listener exists.
                        if (listener != null) {
                            listener.onError("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            Log.e("Throwable " + request.service + " ", t.toString());
                        }
                    }
                });
    }

    /**
     * Nulls are serialized, so empty paging or filter fields are sent as explicit JSON nulls.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * onSuccess carries the AdviceListRes body typed as Object.
     */
    public interface AnswerListener {
        void onSuccess(Object o);

        void onError(String err);
    }

    /**
     * The listener can be set at any point before the response arrives; if null, results are
     * discarded.
     */
    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

}
