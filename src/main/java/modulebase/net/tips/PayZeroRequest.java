/*
 * Posts a PayZeroReq through TipsApi's payZero endpoint, under the prepayment service name or,
 * optionally, the medicine status service name. initRequest creates the request with the
 * prepayment service name. Before the send, callers may switch the service and fill fields through
 * getRequest. sendRequest posts the request on a Retrofit built here with a null-serializing Gson.
 * The PayZeroListener receives the body on success, or a fixed busy message otherwise.
 */
package modulebase.net.tips;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.tips.PayZeroReq;
import modulebase.net.res.tips.TipsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

public class PayZeroRequest extends BaseRequest {

    private PayZeroReq payZeroRequest;

    private PayZeroListener listener;

    public interface PayZeroListener {
        void onSuccess(Object o);

        void onError(String e);
    }

    public PayZeroRequest(HttpConfig config) {
        super(config);
    }


    @Override
    protected void initRequest() {
        payZeroRequest = new PayZeroReq();
        payZeroRequest.service = "smarthos.yygh.apiOrderService.prePayment.pay.zero";
        setRequest(payZeroRequest);
    }

    /**
     * Replaces the service name set in initRequest. Call it after initRequest and before the send,
     * because a later initRequest restores the default.
     */
    public void useMedicineStatusService() {
        payZeroRequest.service = "smarthos.yygh.ApiDoctorService.orderForMedicineStatus";
    }

    /**
     * Returns the same object that sendRequest posts, so edits made through it are exactly what
     * gets sent.
     */
    public PayZeroReq getRequest() {
        return payZeroRequest;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        TipsApi api = createRetrofit(ApiConfig.BASE_URL).create(TipsApi.class);
        Call<TipsRes> call = api.payZero(getHeaders(), payZeroRequest);
        Callback<TipsRes> callback = new Callback<TipsRes>() {
            @Override
            public void onResponse(Call<TipsRes> call, Response<TipsRes> response) {
                // A null listener drops the reply. A null body, which Retrofit returns for non-2xx
                // replies, becomes onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null) {
                        listener.onError("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<TipsRes> call, Throwable e) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        };
        call.enqueue(callback);
    }


    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(PayZeroListener listener) {
        this.listener = listener;
    }
}
