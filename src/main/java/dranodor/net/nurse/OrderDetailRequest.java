/*
 * Loads the details of one home-service order and returns a GetOrderDetailsRes through an
 * OrderDetailListener. initRequest creates an OrderDetailsReq tagged with the order detail service
 * and registers it with the base class. The caller fills in the order through getRequest, and
 * sendRequest posts that same object with getHeaders() asynchronously. Exactly one listener method
 * is called per reply when a listener is set.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.OrderDetailsReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderDetailRequest extends BaseRequest {
    /**
     * This is read in the callbacks, so whichever listener is set when the reply arrives is
     * notified. If it is null, the result is lost.
     */
    private OrderDetailListener listener;

    /**
     * This is null until initRequest runs. The returned OrderDetailsReq is the same object that
     * gets sent, so set its fields first.
     */
    public OrderDetailsReq getRequest() {
        return request;
    }

    private OrderDetailsReq request;
    public OrderDetailRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new OrderDetailsReq();
        // Only the service name is set here. The fields identifying the order must be set
        // afterwards on the object from getRequest.
        request.service="smarthos.home.order.detail";
        setRequest(request);
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A fresh Retrofit from ApiConfig.BASE_URL, configured by createRetrofit, carries each
        // send.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<GetOrderDetailsRes> call = api.getOrderDetails(getHeaders(),request);
        call.enqueue(new Callback<GetOrderDetailsRes>() {

                         @Override
                         public void onResponse(Call<GetOrderDetailsRes> call, Response<GetOrderDetailsRes> response) {

                             // Retrofit leaves body() null for non-2xx responses, so an error
                             // status lands in the else branch with the fixed message. A present
                             // body is logged and delivered as an Object.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             }else{
                                 if (listener!=null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }


                         @Override
                         public void onFailure(Call<GetOrderDetailsRes> call, Throwable t) {
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                             }
                         }

                     }
        );
    }
    public Retrofit createRetrofit(String baseUrl) {
        // serializeNulls writes unset object fields of the request as JSON null, so the server
        // sees them as present with a null value.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface OrderDetailListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(OrderDetailListener listener) {
        this.listener = listener;
    }
}
