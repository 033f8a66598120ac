/*
 * Submits a refund request for an order and reports the reply, decoded as AddressListRes, through
 * an OrderRefundListener. initRequest creates an OrderDrawbackReq with the order refund service
 * and registers it with the base class. The caller fills in the refund details through getRequest,
 * and sendRequest posts that object with getHeaders() asynchronously. The listener receives the
 * decoded body or a fixed error message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.OrderDrawbackReq;
import dranodor.net.res.nurse.AddressListRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderRefundRequest extends BaseRequest {
    /**
     * This is read when the reply arrives. If it is null, the refund outcome is not reported
     * anywhere.
     */
    private OrderRefundListener listener;
    private OrderDrawbackReq request;
    /**
     * This is null until initRequest runs. Callers fill this same instance, and it is the object
     * sendRequest serializes.
     */
    public OrderDrawbackReq getRequest(){
        return request;
    }

    public OrderRefundRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // Each initRequest replaces the request, so fields set before it runs are lost.
        request = new OrderDrawbackReq();
        request.service="smarthos.home.order.refund";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new Retrofit, built by createRetrofit on ApiConfig.BASE_URL, performs this call.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<AddressListRes> call = api.orderDrawback(getHeaders(),request);
        call.enqueue(new Callback<AddressListRes>() {

                         @Override
                         public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {

                             // A refused refund returned with a non-2xx status has a null body()
                             // in Retrofit and so ends in onError. A 2xx body is logged as JSON
                             // and passed to onSuccess.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             }else{
                                 if (listener!=null)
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
        // serializeNulls keeps null refund fields in the posted JSON as explicit nulls.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface OrderRefundListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(OrderRefundListener listener) {
        this.listener = listener;
    }
}
