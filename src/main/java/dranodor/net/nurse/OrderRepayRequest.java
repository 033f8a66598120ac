/*
 * Sends an order repayment whose backend operation can be switched between two catch-pay services
 * on one shared OrderRepayReq. initRequest creates the object, defaults its service to
 * consumable.catch.pay and registers it with the base class. The mark methods rewrite only that
 * service field, so they must follow initRequest. The chosen service stays in force for every
 * later send until it is changed again. sendRequest posts the object through
 * NurseApi.repayOrderAli and reports to one listener asynchronously.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.res.nurse.OrderPayAliRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderRepayRequest extends BaseRequest {

    private OrderRepayReq request;

    public OrderRepayRequest(HttpConfig config) {
        super(config);
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new OrderRepayReq();
        request.service = "smarthos.home.order.consumable.catch.pay";
        setRequest(request);
    }

    /**
     * 切换到 consumable.catch.pay 服务
     */
    public void markConsumableCatchPay() {
        // Restores the value initRequest sets, undoing an earlier markNextCatchPay on the same
        // instance.
        request.service = "smarthos.home.order.consumable.catch.pay";
    }

    /**
     * 切换到 next.catch.pay 服务
     */
    public OrderRepayReq markNextCatchPay() {
        // Returns the same request so the caller can keep filling it. For example, calling
        // markNextCatchPay and then sending posts with service smarthos.home.order.next.catch.pay.
        request.service = "smarthos.home.order.next.catch.pay";
        return request;
    }

    /**
     * This is the instance the base class holds, so field changes reach the next send.
     */
    public OrderRepayReq getRequest() {
        return request;
    }


    /**
     * The retrofit and tag arguments are unused; the call goes to ApiConfig.baseUrl.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .repayOrderAli(getHeaders(), request)
                .enqueue(new Callback<OrderPayAliRes>() {
                    @Override
                    public void onResponse(Call<OrderPayAliRes> call, Response<OrderPayAliRes> response) {
                        // Both services share the OrderPayAliRes reply type. A null body, as from
                        // a non-2xx status, goes to onError.
                        if (mListener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderPayAliRes> call, Throwable t) {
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
        // Each send builds a fresh Retrofit whose Gson writes null fields instead of skipping
        // them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface OrderRepayListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * Each callback reads this field when it runs, so a listener set after sendRequest but before
     * the reply still receives the result.
     */
    private OrderRepayListener mListener;

    public void setListener(OrderRepayListener mListener) {
        this.mListener = mListener;
    }

}
