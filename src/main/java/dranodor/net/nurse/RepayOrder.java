/*
 * Posts a RepayOrderReq to NurseApi.repayOrder and reports the RepayOrderRes to a ResultListener.
 * initRequest sets the consumable save service name, and selectNextCatchSave swaps it for the next
 * save service on the same body. sendRequest sends whatever name the body holds, so the switch
 * must come before sending. Requests go through a Retrofit built on every send with
 * ApiConfig.baseUrl, and results skip the base class callback path.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.RepayOrderReq;
import dranodor.net.res.nurse.RepayOrderRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

public class RepayOrder extends BaseRequest {

    /**
     * Created in initRequest; getRequest hands out this same object so callers can fill it before
     * sending.
     */
    private RepayOrderReq request;
    private ResultListener listener;

    public RepayOrder(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new RepayOrderReq();
        request.service = "smarthos.home.order.consumable.catch.save";

        setRequest(request);
    }

    /**
     * Overwrites the service name set in initRequest, and nothing switches it back, so it stays
     * for later sends of this instance.
     */
    public void selectNextCatchSave() {
        request.service = "smarthos.home.order.next.catch.save";
    }

    public RepayOrderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed-in Retrofit is ignored; a separate instance on the base URL is used
        Retrofit client = createRetrofit(ApiConfig.baseUrl);
        Log.e("req ", request.toString());
        client.create(NurseApi.class).repayOrder(getHeaders(), request)
                .enqueue(new Callback<RepayOrderRes>() {
                    @Override
                    public void onResponse(Call<RepayOrderRes> call, Response<RepayOrderRes> response) {
                        // Only a non-null body counts as success; Retrofit leaves body() null on
                        // non-2xx responses, which then take the onError path.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<RepayOrderRes> call, Throwable t) {
                        // Network or conversion failures arrive here and get the same message as
                        // an empty response.
                        if (listener != null)
                            listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
