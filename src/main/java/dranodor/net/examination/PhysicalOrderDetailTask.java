/*
 * Fetches the details of one examination order. initRequest creates an OrderReq whose service is
 * smarthos.examination.report.order.detail and hands it to the base class with setRequest. Callers
 * fill that same object through getRequest, and sendRequest posts it through
 * PhysicalExaminationApi.getOrderDetails on a client from createRetrofit. The reply arrives
 * asynchronously and goes to the OrderDetailListener held in listener. That field is read only
 * inside the callbacks, so setting it any time before the reply lands is enough.
 */
package dranodor.net.examination;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.physical_examination.PhysicalOrderDetailsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 体检订单 详情
 */
public class PhysicalOrderDetailTask extends BaseRequest {
    private OrderDetailListener listener;
    /**
     * Shared between getRequest and sendRequest, so whatever callers set on it is what gets sent;
     * it is null until initRequest has run.
     */
    private OrderReq request;

    public PhysicalOrderDetailTask(HttpConfig config) {
        super(config);
    }

    //init
    @Override
    protected void initRequest() {
        request = new OrderReq();
        request.service = "smarthos.examination.report.order.detail";
        setRequest(request);
    }

    //getters
    public OrderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(PhysicalExaminationApi.class)
                .getOrderDetails(getHeaders(), this.request)
                .enqueue(new Callback<PhysicalOrderDetailsRes>() {
                    @Override
                    public void onResponse(Call<PhysicalOrderDetailsRes> call, Response<PhysicalOrderDetailsRes> response) {
                        // Retrofit also lands non-2xx replies here with body() null, so an HTTP
                        // error takes the error branch; with no listener set, the reply is
                        // silently dropped.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalOrderDetailsRes> call, Throwable t) {
                        if (listener != null) listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(OrderDetailListener listener) {
        this.listener = listener;
    }

    /*
        响应回调
     */
    public interface OrderDetailListener {
        void onSuccess(Object obj);

        void onError(String error);
    }
}
