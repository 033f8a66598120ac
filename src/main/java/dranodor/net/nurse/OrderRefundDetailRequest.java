/*
 * Fetches the refund details of an order and returns a NurseFunBackRes through an
 * OrderRefundDetailListener. initRequest creates an OrderDetailsReq with the refund-detail service
 * and registers it with the base class. Callers fill the order fields through getRequest, and
 * sendRequest posts the same object with getHeaders() as an asynchronous Retrofit call. Each reply
 * leads to a single onSuccess or onError when a listener is set.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.OrderDetailsReq;
import dranodor.net.res.nurse.NurseFunBackRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderRefundDetailRequest extends BaseRequest {
    /**
     * Checked when the callback fires. If no listener is set at that point, nothing is reported.
     */
    private OrderRefundDetailListener listener;
    /**
     * This reuses the order detail request type. The refund-detail service name set in initRequest
     * is what selects the endpoint behavior.
     */
    private OrderDetailsReq request;

    public OrderRefundDetailRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new OrderDetailsReq();
        request.service="smarthos.home.order.refund.detail";
        setRequest(request);
    }

    /**
     * This is null before initRequest runs. Fill the returned OrderDetailsReq, which is the
     * object that gets sent.
     */
    public OrderDetailsReq getRequest(){
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Every send constructs a new Retrofit on ApiConfig.BASE_URL through createRetrofit.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<NurseFunBackRes> call = api.getFunBack(getHeaders(),request);
        call.enqueue(new Callback<NurseFunBackRes>() {

                         @Override
                         public void onResponse(Call<NurseFunBackRes> call, Response<NurseFunBackRes> response) {

                             // For a non-2xx status, Retrofit leaves body() null, so that case and
                             // an empty reply both go to onError. A decoded body is logged and
                             // handed over as an Object.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             }else{
                                 if (listener!=null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }


                         @Override
                         public void onFailure(Call<NurseFunBackRes> call, Throwable t) {
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                             }
                         }

                     }
        );
    }
    public Retrofit createRetrofit(String baseUrl) {
        // Null fields in the request are emitted as JSON null instead of being skipped.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface OrderRefundDetailListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(OrderRefundDetailListener listener) {
        this.listener = listener;
    }
}
