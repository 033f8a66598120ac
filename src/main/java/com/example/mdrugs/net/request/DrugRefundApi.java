/*
 * Asks the server to refund a drug order. initRequest builds a DrugDetailsReq with the refund
 * service name, and getRequest lets the caller set the order fields. sendRequest posts it through
 * the updateOrderState endpoint that the confirm-receipt call also uses, so the response is parsed
 * as DrugAddToCenterRes. One of onSuccess or onError is then called on the listener, if present.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 订单退款
 */
public class DrugRefundApi extends BaseRequest {

    /**
     * Created in initRequest and registered with setRequest; getRequest returns this same object.
     */
    private DrugDetailsReq request;

    public DrugRefundApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        // This string is the only difference from the confirm-receipt request on the same
        // endpoint, so changing it changes which state update the server performs.
        request.service = "smarthos.drugs.order.refund";
        setRequest(request);
    }

    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The refund result reuses the DrugAddToCenterRes type because the same updateOrderState
        // method handles both operations.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).updateOrderState(getHeaders(), request).enqueue(new Callback<DrugAddToCenterRes>() {
            @Override
            public void onResponse(Call<DrugAddToCenterRes> call, Response<DrugAddToCenterRes> response) {
                // A null body, for example from an HTTP error status, is turned into the
                // busy-server error.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugAddToCenterRes> call, Throwable throwable) {
                if (listener != null) {
                    // The throwable's toString is added to the message and then logged.
                    listener.onError("服务器繁忙，请稍后再试" + throwable.toString());
                    Log.e("Throwable ", throwable.toString());
                }
            }
        });
    }

    /**
     * 请注意，这里实例化gson使用了serializeNulls，
     * 否则Map集合中的空值是不会加入到json输出对象中
     */
    public Retrofit createRetrofit(String baseUrl) {
        // The Gson is built again on each send, with null fields kept in the output.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();

    }

    public interface ResultListener {

        void onSuccess(Object o);

        void onError(String msg);
    }

    /**
     * Callbacks need this set before the response; otherwise the result is dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
