/*
 * Saves an evaluation for a home-service order and reports the server's reply, decoded as
 * AddressListRes, through an OrderEvaluateListener. initRequest creates an OrderEvaluateReq with
 * the evaluation-save service and registers it. Callers fill in the evaluation through getRequest,
 * and sendRequest posts that object with getHeaders() asynchronously. The listener gets either the
 * decoded body or one fixed error message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.OrderEvaluateReq;
import dranodor.net.res.nurse.AddressListRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderEvaluateRequest extends BaseRequest {
    private OrderEvaluateListener listener;
    /**
     * This is null until initRequest runs, and it is replaced with a new object on every
     * initRequest.
     */
    private OrderEvaluateReq request;
    /**
     * Returns the object sendRequest serializes, so evaluation fields must be set on it before
     * sending.
     */
    public OrderEvaluateReq getRequest(){
        return request;
    }

    public OrderEvaluateRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new OrderEvaluateReq();
        request.service="smarthos.home.evaluation.save";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The call goes through a Retrofit built right here from ApiConfig.BASE_URL and the Gson
        // from createRetrofit.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<AddressListRes> call = api.evaluateOrder(getHeaders(),request);
        call.enqueue(new Callback<AddressListRes>() {

                         @Override
                         public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {

                             // A non-2xx status yields a null body() in Retrofit, so a rejected
                             // save still reaches onError. Only a decoded body goes to onSuccess,
                             // after being logged as JSON.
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
        // With serializeNulls, evaluation fields left null are still sent, with the value null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface OrderEvaluateListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(OrderEvaluateListener listener) {
        this.listener = listener;
    }
}
