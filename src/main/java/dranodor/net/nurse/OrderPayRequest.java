/*
 * Submits payment for a home-care order and passes the decoded payment reply to one listener.
 * initRequest builds an OrderReq tagged with the pay service and registers it with the base class.
 * getRequest exposes that same instance so callers can fill in the order fields before sending.
 * sendRequest posts the object through NurseApi.placeOrder with the base headers and enqueues the
 * call, so it returns before any callback fires.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderPayRequest extends BaseRequest {

    private OrderReq request;

    public OrderPayRequest(HttpConfig config) {
        super(config);
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new OrderReq();
        request.service = "smarthos.home.order.pay";
        setRequest(request);
    }

    /**
     * Returns the object given to setRequest, not a copy, so edits made here are what sendRequest
     * posts. It is null until initRequest has run.
     */
    public OrderReq getRequest() {
        return request;
    }

    /**
     * Each call builds a Retrofit on ApiConfig.baseUrl; the retrofit and tag arguments play no
     * part.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .placeOrder(getHeaders(), request)
                .enqueue(new Callback<OrderPayAliRes>() {
                    @Override
                    public void onResponse(Call<OrderPayAliRes> call, Response<OrderPayAliRes> response) {
                        // Success needs both a listener and a decoded body. An HTTP error status
                        // yields a null body and is reported through onError.
                        if (mListener != null && response.body() != null) {
                            // Re-serializes the decoded body with a default Gson, only to write it
                            // to the log at error level.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderPayAliRes> call, Throwable t) {
                        // Any transport or conversion failure collapses to the fixed busy-server
                        // message, and the cause is not forwarded.
                        if (mListener != null) mListener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }


    /**
     * 添加自定义解析Retrofit
     *
     * @param baseUrl 地址
     */
    public Retrofit createRetrofit(String baseUrl) {
        // Nulls are kept in the outgoing JSON, so unset OrderReq fields are sent with the value
        // null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface OrderPayListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * Left null, replies and failures alike are silently dropped.
     */
    private OrderPayListener mListener;

    public void setListener(OrderPayListener mListener) {
        this.mListener = mListener;
    }

}
