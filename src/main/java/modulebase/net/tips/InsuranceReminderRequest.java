/*
 * Fetches insurance reminder information by posting a PayZeroReq through TipsApi's payZero
 * endpoint. initRequest creates the request with a fixed service name and registers it.
 * sendRequest posts it on a Retrofit built here on ApiConfig.BASE_URL, using a Gson that writes
 * null fields as JSON null. The reply goes only to the ReminderListener: a non-null body is logged
 * as JSON and passed to onSuccess, and any other outcome goes to onError with a fixed busy
 * message.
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

public class InsuranceReminderRequest extends BaseRequest {

    private PayZeroReq payZeroRequest;

    private ReminderListener listener;

    public interface ReminderListener {
        void onSuccess(Object o);

        void onError(String e);
    }

    public InsuranceReminderRequest(HttpConfig config) {
        super(config);
    }


    @Override
    protected void initRequest() {
        // Creates a new request each time, so values from an earlier send do not carry over.
        payZeroRequest = new PayZeroReq();
        payZeroRequest.service = "smarthos.user.consult.medicalinsurancer.reminder.info";
        setRequest(payZeroRequest);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        TipsApi api = createRetrofit(ApiConfig.BASE_URL).create(TipsApi.class);
        Call<TipsRes> call = api.payZero(getHeaders(), payZeroRequest);
        Callback<TipsRes> callback = new Callback<TipsRes>() {
            @Override
            public void onResponse(Call<TipsRes> call, Response<TipsRes> response) {
                // Non-2xx replies arrive with a null body and are reported as errors. Network
                // failures go through onFailure with the same message.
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
        // serializeNulls keeps unset fields in the body as explicit nulls instead of leaving them
        // out.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }
}
