/*
 * Deletes an order and hands the parsed reply to a ResultListener. initRequest creates a
 * DeleteOrderReq with the delete service name. useDeleteService and useNextDeleteService overwrite
 * that name on the same object, and sendRequest posts it through NurseApi.deleteOrder with the
 * base-class headers. Calling initRequest again discards both the service choice and any fields
 * set through getRequest.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：删除订单
 */
public class DeleteOrder extends BaseRequest{

    /**
     * Checked on every callback, so with no listener set the reply is dropped.
     */
    private ResultListener listener;
    private DeleteOrderReq request;

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String error);
    }

    public DeleteOrder(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // A new object each time, so a service picked by useNextDeleteService is reset to the
        // plain delete name.
        request = new DeleteOrderReq();
        request.service = "smarthos.home.order.delete";
        setRequest(request);
    }

    /**
     * Null until initRequest runs. Fields set on it go out with the next send.
     */
    public DeleteOrderReq getRequest() {
        return request;
    }

    //使用删除订单接口
    public void useDeleteService(){
        // Whichever of these two setters runs last before sending picks the service. Both throw
        // NullPointerException before initRequest.
        request.service = "smarthos.home.order.delete";
    }

    //使用 next 删除订单接口
    public void useNextDeleteService(){
        request.service = "smarthos.home.order.next.delete";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are ignored, so every call targets ApiConfig.BASE_URL.
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        NurseApi service = retrofit.create(NurseApi.class);
        // The reply is parsed as GetOrderDetailsRes, the same response type the order-details call
        // would use.
        service.deleteOrder(getHeaders(), request).enqueue(new Callback<GetOrderDetailsRes>() {
            @Override
            public void onResponse(Call<GetOrderDetailsRes> call, Response<GetOrderDetailsRes> response) {
                // Retrofit gives a null body for non-2xx statuses, so those reach onError with the
                // same fixed message as a transport failure.
                if (listener != null && response.body() != null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsRes> call, Throwable t) {
                if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){
        // serializeNulls sends null request fields as JSON null rather than omitting them. No
        // OkHttpClient is given, so Retrofit's default client is used.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
