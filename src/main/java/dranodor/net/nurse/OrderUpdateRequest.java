/*
 * Updates the details of an existing home-service order and reports the reply, decoded as
 * AddressListRes, through an OrderUpdateListener. initRequest creates an OrderAgainReq with the
 * order detail update service and registers it with the base class. The caller then fills the
 * object from getRequest, and sendRequest posts it with getHeaders() asynchronously. Exactly one
 * listener method is called per reply when a listener is set.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.OrderAgainReq;
import dranodor.net.res.nurse.AddressListRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderUpdateRequest extends BaseRequest {
    /**
     * The callbacks read this when they run, so a null listener at that moment drops the result.
     */
    private OrderUpdateListener listener;
    /**
     * The order update is sent using the OrderAgainReq type. This field holds null until
     * initRequest runs.
     */
    private OrderAgainReq request;

    public OrderUpdateRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // The request is recreated on each initRequest, so populate it via getRequest only after
        // this has run.
        request = new OrderAgainReq();
        request.service = "smarthos.home.order.detail.update";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Each send builds a fresh Retrofit on ApiConfig.BASE_URL using createRetrofit's Gson
        // converter.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<AddressListRes> call = api.orderAgain(getHeaders(), request);
        call.enqueue(new Callback<AddressListRes>() {

                         @Override
                         public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {

                             // A non-2xx reply carries a null body() in Retrofit, so a rejected
                             // update reaches onError with the fixed message. A decoded body is
                             // logged and passed on as an Object.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             } else {
                                 if (listener != null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }


                         @Override
                         public void onFailure(Call<AddressListRes> call, Throwable t) {
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                             }
                         }

                     }
        );
    }

    public Retrofit createRetrofit(String baseUrl) {
        // Null fields of the update request are written as JSON null, so unset fields are still
        // sent explicitly.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface OrderUpdateListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    /**
     * Returns the object sendRequest posts. Callers set the updated order fields on it after
     * initRequest has run.
     */
    public OrderAgainReq getRequest() {
        return request;
    }

    public void setListener(OrderUpdateListener listener) {
        this.listener = listener;
    }
}
